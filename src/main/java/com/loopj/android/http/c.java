/*
 * Request interceptor bound to an AsyncHttpClient. For each request it reads three things from the
 * execution context: the target auth state, the credentials provider and the target host. If no
 * auth scheme is chosen yet and the provider has credentials for that host and port, it installs a
 * BasicScheme with them, so the request carries them without waiting for a challenge.
 */
package com.loopj.android.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sets basic authentication preemptively when credentials for the target host are known.
 */
class c implements HttpRequestInterceptor {
    final AsyncHttpClient a;
    
    c(AsyncHttpClient client) {
        this.a = client;
    }
    
    public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
        // All three context attributes must be present; a null auth state, provider or host would
        // throw a NullPointerException below.
        AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credentialsProvider = (CredentialsProvider) context
                .getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

        // If not auth scheme has been initialized yet
        if (authState.getAuthScheme() == null) {
            // The scope is built from host name and port only, so credentials are looked up per
            // host and port.
            AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
            // Obtain credentials matching the target host
            Credentials credentials = credentialsProvider.getCredentials(authScope);
            // If found, generate BasicScheme preemptively
            if (credentials != null) {
                // Once a scheme is set, later calls with the same auth state skip the lookup
                // because getAuthScheme is no longer null.
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(credentials);
            }
        }
    }
}
