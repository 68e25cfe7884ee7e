package br.gov.obrerel.base.util;

import java.io.IOException;
import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public class HttpServletUtil {

	private HttpServletUtil() {
	}

	/**
	 * Envia os dados como resposta da requisicao JSF corrente, para download com o nome e o tipo
	 * de conteudo informados, e encerra a resposta JSF.
	 */
	public static void initDownload(FacesContext context, byte[] dados, String nomeArquivo, String tipoConteudo)
			throws IOException {
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
		response.setContentType(tipoConteudo);
		response.setContentLength(dados.length);
		response.setHeader("Content-Disposition", "attachment; filename=\"" + nomeArquivo + "\"");
		OutputStream saida = response.getOutputStream();
		saida.write(dados);
		saida.flush();
		context.responseComplete();
	}

}
