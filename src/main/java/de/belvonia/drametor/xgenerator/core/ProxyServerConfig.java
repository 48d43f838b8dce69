/*
 * Reads and writes the proxy server entry of the application configuration through the
 * ConfigLoader. Each call loads the current configuration again, so nothing is cached here.
 */
package de.belvonia.drametor.xgenerator.core;

import de.drametor.xgenerator.model.config.ProxyServer;

public class ProxyServerConfig {

    private final ConfigLoader loader;

    public ProxyServerConfig(ConfigLoader loader) {
        this.loader = loader;
    }

    public ProxyServer getProxyServer() {
        var configuration = loader.loadCurrentConfiguration();

        return configuration.getProxyServer();
    }

    public void updateProxyServer(ProxyServer proxyServer) {
        setProxyServerAndSave(proxyServer);
    }

    public void removeProxyServer() {
        setProxyServerAndSave(null);
    }

    /**
     * Removing the proxy stores null. In both cases the whole configuration is loaded, changed and
     * saved back within one call.
     */
    private void setProxyServerAndSave(ProxyServer newProxyServer) {
        var configuration = loader.loadCurrentConfiguration();
        configuration.setProxyServer(newProxyServer);

        loader.saveConfiguration(configuration);
    }
}
