package br.gov.obrerel.bhiss.utilitarios.net;

/**
 * Esta classe implementa a interface Proxy que é usada para valorizar as propriedades do sistema para o Proxy.
 * 
 */
public class ProxyImpl implements Proxy {

	/**
	 * Define o Proxy para o FTP.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyFTP(String proxyHost, String proxyPort) {
		// System.setProperty throws on a null key value, so host and port must both be non-null.
		// The port stays a string until the JDK parses it.
		System.setProperty("ftp.proxyHost", proxyHost); //$NON-NLS-1$
		System.setProperty("ftp.proxyPort", proxyPort); //$NON-NLS-1$
	}

	public void setNoProxyFTPHost(String nonProxyHost) {
		System.setProperty("ftp.nonProxyHosts", nonProxyHost); //$NON-NLS-1$
	}

	/**
	 * The hosts are joined by "|", as the JDK reads the key. An empty array leaves the property
	 * unchanged.
	 */
	public void setNoProxyFTPHosts(String[] nonProxyHosts) {
		definirHosts("ftp.nonProxyHosts", nonProxyHosts); //$NON-NLS-1$
	}

	/**
	 * Define o Proxy para o HTTP.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyHTTP(String proxyHost, String proxyPort) {
		// The JDK reads these keys when it opens HTTP connections, so they apply to connections
		// opened after this call.
		System.setProperty("http.proxyHost", proxyHost); //$NON-NLS-1$
		System.setProperty("http.proxyPort", proxyPort); //$NON-NLS-1$
	}
	
	public void setNoProxyHTTPHost(String nonProxyHost) {
		System.setProperty("http.nonProxyHosts", nonProxyHost); //$NON-NLS-1$
	}

	/**
	 * The hosts are joined by "|", as the JDK reads the key. An empty array leaves the property
	 * unchanged.
	 */
	public void setNoProxyHTTPHosts(String[] nonProxyHosts) {
		definirHosts("http.nonProxyHosts", nonProxyHosts); //$NON-NLS-1$
	}
	
	/**
	 * Define o Proxy para o HTTPS.
	 * 
	 * @param proxyHost nome / ip do host
	 * @param proxyPort porta do host
	 */
	public void setProxyHTTPS(String proxyHost, String proxyPort) {
		System.setProperty("https.proxyHost", proxyHost); //$NON-NLS-1$
		System.setProperty("https.proxyPort", proxyPort); //$NON-NLS-1$
	}
	
	public void setNoProxyHTTPSHost(String nonProxyHost) {
		System.setProperty("https.nonProxyHosts", nonProxyHost); //$NON-NLS-1$
	}

	/**
	 * The hosts are joined by "|", as the JDK reads the key. An empty array leaves the property
	 * unchanged.
	 */
	public void setNoProxyHTTPSHosts(String[] nonProxyHosts) {
		definirHosts("https.nonProxyHosts", nonProxyHosts); //$NON-NLS-1$
	}
	
	/**
	 * Define o Proxy para o SOCKS.
	 * 
	 * @param socksProxyHost nome / ip do host
	 * @param socksProxyPort porta do host
	 */
	public void setProxySOCKS(String socksProxyHost, String socksProxyPort) {
		// SOCKS settings apply to plain TCP sockets opened after this call, not to one protocol
		// only.
		System.setProperty("socksProxyHost", socksProxyHost); //$NON-NLS-1$
		System.setProperty("socksProxyPort", socksProxyPort); //$NON-NLS-1$
	}

	private static void definirHosts(String chave, String[] hosts) {
		String valor = null;
		for (int i=0; i<hosts.length; i++)
			valor = (valor == null) ? hosts[i] : valor + "|" + hosts[i];
		if (valor != null)
			System.setProperty(chave, valor);
	}
	
}
