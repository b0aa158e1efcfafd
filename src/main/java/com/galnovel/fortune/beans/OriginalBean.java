package com.galnovel.fortune.beans;

/**
 * Any bean that can be shown as text implements this so callers can render it without knowing its
 * type.
 */
public interface OriginalBean {
    /**
     * Produce content.
     *
     * @return Content.
     */
    String produceContent();
}
