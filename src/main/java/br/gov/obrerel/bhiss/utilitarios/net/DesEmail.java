package br.gov.obrerel.bhiss.utilitarios.net;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Builds a multipart message with optional text, HTML and one attachment, and sends it over SMTP
 * via JavaMail.
 */
public class DesEmail {
	private boolean NEED_AUTH = true;

	private String smtpServer;

	private String fromName;

	private String fromMail;

	private String toName;

	private String toMail;

	private String toMailCC;

	private String toMailBCC;

	private String mailSubject;

	private String conteudoTexto;

	private String conteudoHtml;

	private String usuario;

	private String senha;
	
	private String porta;

	// atributo para anexos
	private File anexo;

	private String nomeAnexo;

	/**
	 * Entries keyed by field name are only ever added, so a message stays after the field is
	 * corrected.
	 */
	private Hashtable erros = new Hashtable();

	/**
	 * Checks only fromName, fromMail and toMail. enviar does not call this, so callers must.
	 */
	public boolean ehValido() {
		boolean valido = true;
		if (fromName == null || fromName.equals("")) {
			erros.put("fromName", "Por favor, digite o nome do remetente .");
			valido = false;
		}
		if (fromMail == null || fromMail.equals("")) {
			erros.put("fromMail",
					"Por favor, digite o e-mail do remetente.");
			valido = false;
		}
		if (toMail == null || toMail.equals("")) {
			erros.put("toMail", "Por favor, digite o e-mail do destinatario.");
			valido = false;
		}
		return valido;
	}

	public boolean enviar() throws UnsupportedEncodingException,
			MessagingException {

		// cria as propriedades para a sessão do JavaMail, sobre as da JVM sem alterá-las
		Properties props = new Properties(System.getProperties());

		// define o nome do servidor smtp
		if (this.smtpServer != null) {
			props.put("mail.smtp.host", this.smtpServer);
		}

		SimpleAuth autenticador = null;

		// caso o servidor seja autenticado
		if (!this.NEED_AUTH) {
			props.put("mail.smtp.auth", "true");
		} else {
			autenticador = new SimpleAuth(usuario, senha);
			// força autenticacao
			props.put("mail.smtp.auth", "true");

			// define um usuario e senha default
			props.put("mail.user", autenticador.username);
			props.put("mail.pass", autenticador.password);

			// define o endereço de email do remetente e destinatario
			// este email é usado quando é feito envio utilizando transport
			props.put("mail.from", this.fromMail);
			props.put("mail.to", this.toMail);
			
			// define a porta de conexão
			if (porta != null){
				props.put("mail.smtp.port", porta);
			}
			props.put("mail.transport.protocol", "smtp");
			props.put("mail.store.protocol", "pop3");
			props.put("mail.smtp.starttls.enable", "true");
			// The SSL socket factory encrypts from the first byte on port 465, with no fallback to
			// a plain socket. porta only sets mail.smtp.port.
			props.put("mail.smtp.socketFactory.port", "465");
			props.put("mail.smtp.socketFactory.fallback", "false");
			props.put("mail.smtp.socketFactory.class",
					"javax.net.ssl.SSLSocketFactory");
		}

		// cria uma sessão com todas as propriedades setadas
		Session session = Session.getInstance(props, autenticador);

		// cria a mensagem, setando o from e o to com os nomes
		// A função InternetAddress.parse( ) pode ser usada para criar uma
		// matriz InternetAddress para os endereços de cópia e para 
		//os endereços Bcc
		Message msg = new MimeMessage(session);
		// Encoding the display name can throw UnsupportedEncodingException.
		msg.setFrom(new InternetAddress(this.fromMail, this.fromName));

		// para quem é vai o e-mail
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(toMail,
				toName));
		if (toMailCC != null && !toMailCC.trim().equals("")) {
			msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(toMailCC));
		}
		if (toMailBCC != null && !toMailBCC.trim().equals("")) {
			msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(toMailBCC));
		}

		// data de envio
		msg.setSentDate(new Date());

		// assunto do e-mail
		msg.setSubject(this.mailSubject);

		//Create the message part 
		MimeMultipart principal = new MimeMultipart("mixed");
		MimeMultipart multipart = new MimeMultipart("alternative");
		MimeBodyPart contentPartRoot = new MimeBodyPart();
		contentPartRoot.setContent(multipart);
		principal.addBodyPart(contentPartRoot);

		// adiciona a mensagem texto
		if (conteudoTexto != null) {
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			messageBodyPart.setText(conteudoTexto);
			multipart.addBodyPart(messageBodyPart);
		}

		// adiciona a mensagem html
		if (conteudoHtml != null) {
			// Text is added before HTML. MIME readers prefer the last alternative they can render,
			// so HTML is shown when both exist.
			MimeBodyPart messageBodyPartHtml = new MimeBodyPart();
			messageBodyPartHtml.setContent(conteudoHtml, "text/html; charset=UTF-8");
			multipart.addBodyPart(messageBodyPartHtml);
		}
		
		// caso exista o anexo
		if (this.anexo != null && this.nomeAnexo != null) {
			// obtém o arquivo para anexar
			MimeBodyPart bp = new MimeBodyPart();
			FileDataSource filedatasource = new FileDataSource(this.anexo);
            
			bp.setDisposition(Part.ATTACHMENT);
			bp.setDataHandler(new DataHandler(filedatasource));
			// The recipient sees nomeAnexo as the file name, not the name of the File on disk.
			bp.setFileName(nomeAnexo);
			
			// adiciona o anexo ao multipart principal
			principal.addBodyPart(bp);
		}

		// set the root multi-part on the message
		msg.setContent(principal);

		//single step that saves the changes to the message               
		msg.saveChanges();

		// Send the message
		Transport.send(msg);

		// Reached only when sending did not throw. Failures surface as MessagingException.
		return true;
	}

	/**
	 * @return the anexo
	 */
	public File getAnexo() {
		return anexo;
	}

	/**
	 * @param anexo
	 *            the anexo to set
	 */
	public void setAnexo(File anexo) {
		this.anexo = anexo;
	}

	/**
	 * @return the conteudoHtml
	 */
	public String getConteudoHtml() {
		return conteudoHtml;
	}

	/**
	 * @param conteudoHtml
	 *            the conteudoHtml to set
	 */
	public void setConteudoHtml(String conteudoHtml) {
		this.conteudoHtml = conteudoHtml;
	}

	/**
	 * @return the conteudoTexto
	 */
	public String getConteudoTexto() {
		return conteudoTexto;
	}

	/**
	 * @param conteudoTexto
	 *            the conteudoTexto to set
	 */
	public void setConteudoTexto(String conteudoTexto) {
		this.conteudoTexto = conteudoTexto;
	}

	/**
	 * @return the fromMail
	 */
	public String getFromMail() {
		return fromMail;
	}

	/**
	 * @param fromMail
	 *            the fromMail to set
	 */
	public void setFromMail(String fromMail) {
		this.fromMail = fromMail;
	}

	/**
	 * @return the fromName
	 */
	public String getFromName() {
		return fromName;
	}

	/**
	 * @param fromName
	 *            the fromName to set
	 */
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	/**
	 * @return the mailSubject
	 */
	public String getMailSubject() {
		return mailSubject;
	}

	/**
	 * @param mailSubject
	 *            the mailSubject to set
	 */
	public void setMailSubject(String mailSubject) {
		this.mailSubject = mailSubject;
	}

	/**
	 * @return the nomeAnexo
	 */
	public String getNomeAnexo() {
		return nomeAnexo;
	}

	/**
	 * @param nomeAnexo
	 *            the nomeAnexo to set
	 */
	public void setNomeAnexo(String nomeAnexo) {
		this.nomeAnexo = nomeAnexo;
	}

	/**
	 * @return the smtpServer
	 */
	public String getSmtpServer() {
		return smtpServer;
	}

	/**
	 * @param smtpServer
	 *            the smtpServer to set
	 */
	public void setSmtpServer(String smtpServer) {
		this.smtpServer = smtpServer;
	}

	/**
	 * @return the toMail
	 */
	public String getToMail() {
		return toMail;
	}

	/**
	 * @param toMail
	 *            the toMail to set
	 */
	public void setToMail(String toMail) {
		this.toMail = toMail;
	}

	/**
	 * @return the toMailBCC
	 */
	public String getToMailBCC() {
		return toMailBCC;
	}

	/**
	 * @param toMailBCC
	 *            the toMailBCC to set
	 */
	public void setToMailBCC(String toMailBCC) {
		this.toMailBCC = toMailBCC;
	}

	/**
	 * @return the toMailCC
	 */
	public String getToMailCC() {
		return toMailCC;
	}

	/**
	 * @param toMailCC
	 *            the toMailCC to set
	 */
	public void setToMailCC(String toMailCC) {
		this.toMailCC = toMailCC;
	}

	/**
	 * @return the toName
	 */
	public String getToName() {
		return toName;
	}

	/**
	 * @param toName
	 *            the toName to set
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}

	/**
	 * Returns an empty string when the field has no message.
	 */
	public String getErros(String key) {
		Object o = this.erros.get(key);
		return o == null ? "" : (String) o;
	}

	/**
	 * @return the senha
	 */
	public String getSenha() {
		return senha;
	}

	/**
	 * @param senha
	 *            the senha to set
	 */
	public void setSenha(String senha) {
		this.senha = senha;
	}

	/**
	 * @return the usuario
	 */
	public String getUsuario() {
		return usuario;
	}

	/**
	 * @param usuario
	 *            the usuario to set
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	/**
	 * @return the porta
	 */
	public String getPorta() {
		return porta;
	}

	/**
	 * @param porta the porta to set
	 */
	public void setPorta(String porta) {
		this.porta = porta;
	}

}
