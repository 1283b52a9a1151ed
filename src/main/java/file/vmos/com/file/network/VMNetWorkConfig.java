package file.vmos.com.file.network;

import com.common.network.NetWorkConfig;

/**
 * The statistics server. Its base URL is the setting "stats.base.url", by default this machine.
 */
public class VMNetWorkConfig extends NetWorkConfig {

    @Override
    public String getBaseUrl() {
        return System.getProperty("stats.base.url", "http://127.0.0.1:18089/");
    }
}
