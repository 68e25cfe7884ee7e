package br.gov.obrerel.bhiss.utilitarios.net;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email {
	private boolean NEED_AUTH = true;
	
	private String smtpServer;
	private String fromName;
	private String fromMail;
	private String fromMailPassword;
	
	private String toName;
	private String toMail;
	private String toMailCC;
	private String toMailBCC;
	private String mailSubject;
	private String conteudoTexto;
	private String conteudoHtml;
	
	//atributo para anexos
	private File anexo;
	private String nomeAnexo;
	
	private Hashtable erros;
	
	/**
	 * Stores every argument as given, without checks. fromMailPassword is not taken here and must
	 * be set before enviar.
	 */
	public Email(String smtpServer, String fromName, String fromMail, String toName, String toMail, String toMailCC, 
			String toMailBCC, String mailSubject, String conteudoTexto, String conteudoHtml, File anexo, String nomeAnexo){
		
		this.smtpServer = smtpServer;
		this.fromName = fromName;
		this.fromMail = fromMail;
		this.toName = toName;
		this.toMail = toMail;
		this.toMailCC = toMailCC;
		this.toMailBCC = toMailBCC;
		this.mailSubject = mailSubject;
		this.conteudoTexto = conteudoTexto;
		this.conteudoHtml = conteudoHtml;
		this.anexo = anexo;
		this.nomeAnexo = nomeAnexo;
		
		erros = new Hashtable();
	}

	public Email(){
		this.erros = new Hashtable();
	}
	
	/**
	 * Checks only fromName, fromMail and toMail. enviar does not call this, so callers must.
	 */
	public boolean ehValido(){
		boolean valido = true;
		if (this.fromName == null || this.fromName.equals("")){
			erros.put("fromName", "Por favor, digite o nome do remetente .");
			valido = false;
		}
		if (this.fromMail == null || this.fromMail.equals("")){
			erros.put("fromMail", "Por favor, digite o e-mail do remetente.");
			valido = false;
		}
		if (this.toMail == null || this.toMail.equals("")){
			erros.put("toMail", "Por favor, digite o e-mail do destinatario.");
			valido = false;
		}
		return valido;
	}
	
	public boolean enviar() throws UnsupportedEncodingException, MessagingException{

		// cria as propriedades para a sessão do JavaMail, sobre as da JVM sem alterá-las
		Properties props = new Properties(System.getProperties());

		// define o nome do servidor smtp
		props.put("mail.smtp.host", smtpServer);
		props.put("mail.smtp.port", 587);
		
		SimpleAuth auth = null;
		
		// caso o servidor seja autenticado
		if (!this.NEED_AUTH) {
			props.put("mail.smtp.auth", "true");
		}else{
			auth = new SimpleAuth(fromMail, fromMailPassword);
			// força autenticacao
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.auth", "true");

			// define um usuario e senha default
			props.put("mail.user", auth.username);
			props.put("mail.pass", auth.password);

			// define o endereço de email do remetente e destinatario
			// este email é usado quando é feito envio utilizando
			// transport
			props.put("mail.from", this.fromMail);
			props.put("mail.to", this.toMail);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.ssl.checkserveridentity", "true");
		}

		// cria uma sessão com todas as propriedades setadas
		Session session = Session.getInstance(props, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(fromMail, fromMailPassword);
				}
			});

		// Only MessagingException is caught and reported as false. UnsupportedEncodingException
		// from the sender name encoding still propagates.
		try {
			// cria a mensagem, setando o from e o to com os nomes
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(this.fromMail, this.fromName));
			
			//para quem é vai o e-mail
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(getToMail()));
			if (toMailCC != null && !toMailCC.trim().equals("")){
				// para quem é vai o e-mail / cópia
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(toMailCC));
			}
			if (toMailBCC != null && !toMailBCC.trim().equals("")){
				// para quem é vai o e-mail / cópia oculta
				msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(toMailBCC));
			}
			
			//seta o assunto
			msg.setSubject(getMailSubject());
			
			// com anexo, o texto vai numa parte e o arquivo em outra
			Part corpo = msg;
			MimeMultipart partes = null;
			if (anexo != null && nomeAnexo != null) {
				partes = new MimeMultipart();
				corpo = new MimeBodyPart();
				partes.addBodyPart((MimeBodyPart) corpo);
			}

			// adiciona a mensagem texto
			if (getConteudoTexto() != null) {
				corpo.setText(getConteudoTexto());
			} else if (getConteudoHtml() != null) {
				corpo.setContent(getConteudoHtml(), "text/html; charset=UTF-8");
			}

			// adiciona o anexo, com nomeAnexo como o nome que o destinatario ve
			if (partes != null) {
				MimeBodyPart parteAnexo = new MimeBodyPart();
				parteAnexo.setDisposition(Part.ATTACHMENT);
				parteAnexo.setDataHandler(new DataHandler(new FileDataSource(anexo)));
				parteAnexo.setFileName(nomeAnexo);
				partes.addBodyPart(parteAnexo);
				msg.setContent(partes);
			}

			// Transport.send calls saveChanges on the message itself before sending.
			Transport.send(msg);
			System.out.println("E-mail enviado com sucesso...");

			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return the anexo
	 */
	public File getAnexo() {
		return anexo;
	}

	/**
	 * @param anexo the anexo to set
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
	 * @param conteudoHtml the conteudoHtml to set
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
	 * @param conteudoTexto the conteudoTexto to set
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
	 * @param fromMail the fromMail to set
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
	 * @param fromName the fromName to set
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
	 * @param mailSubject the mailSubject to set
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
	 * @param nomeAnexo the nomeAnexo to set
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
	 * @param smtpServer the smtpServer to set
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
	 * @param toMail the toMail to set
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
	 * @param toMailBCC the toMailBCC to set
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
	 * @param toMailCC the toMailCC to set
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
	 * @param toName the toName to set
	 */
	public void setToName(String toName) {
		this.toName = toName;
	}
	
	/**
	 * Returns an empty string when the field has no message.
	 */
	public String getErros(String key){
		Object o = this.erros.get(key);
		return o == null ? "" : (String)o;
	}

	public String getFromMailPassword() {
		return fromMailPassword;
	}

	public void setFromMailPassword(String fromMailPassword) {
		this.fromMailPassword = fromMailPassword;
	}


}
