package com.db.ta.sdk.http;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class BaseResponse {
}
