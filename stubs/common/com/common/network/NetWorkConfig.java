package com.common.network;

/**
 * Stand-in for the maker's common library (not served anywhere): where a server is reached.
 */
public abstract class NetWorkConfig {
    public abstract String getBaseUrl();
}
