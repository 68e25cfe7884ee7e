package br.gov.obrerel.bhiss.utilitarios.net;

/**
 * Esta interface é usada para valorizar as propriedades do sistema para o Proxy.
 * 
 */
public interface Proxy {
	
	/**
	 * Define o Proxy para o FTP.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyFTP(String proxyHost, String proxyPort);
	/**
	 * The value is one nonProxyHosts string. The JDK expects hosts separated by '|', and '*' may
	 * be used as a wildcard.
	 */
	public void setNoProxyFTPHost(String nonProxyHosts);
	/**
	 * Takes several hosts to exclude from the proxy.
	 */
	public void setNoProxyFTPHosts(String[] nonProxyHosts);
	
	/**
	 * Define o Proxy para o HTTP.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyHTTP(String proxyHost, String proxyPort);
	/**
	 * The value is one nonProxyHosts string. The JDK expects hosts separated by '|', and '*' may
	 * be used as a wildcard.
	 */
	public void setNoProxyHTTPHost(String nonProxyHosts);
	public void setNoProxyHTTPHosts(String[] nonProxyHosts);
	
	/**
	 * Define o Proxy para o HTTPS.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyHTTPS(String proxyHost, String proxyPort);
	/**
	 * The value is one nonProxyHosts string. The JDK expects hosts separated by '|', and '*' may
	 * be used as a wildcard.
	 */
	public void setNoProxyHTTPSHost(String nonProxyHosts);
	public void setNoProxyHTTPSHosts(String[] nonProxyHosts);
	
	/**
	 * Define o Proxy para o SOCKS.
	 * 
	 * @param socksProxyHost nome / ip do host
	 * @param socksProxyPort porta do host
	 */
	public void setProxySOCKS(String socksProxyHost, String socksProxyPort);
}
