package com.dalvevo.third;

/**
 * State of an outside SDK behind a proxy: NULL until the proxy's init has run, then OPEN when the
 * SDK can be used or CLOSE when it can't.
 */
public enum Status {
    NULL,
    OPEN,
    CLOSE
}
