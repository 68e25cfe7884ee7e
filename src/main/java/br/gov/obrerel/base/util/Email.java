/*
 * Builds one email from values given to the full constructor or to the setters, and sends it over
 * SMTP with JavaMail. ehValido checks the sender name, sender address and recipient address, and
 * records a message for each empty one in erros; getErros reads that message back by field name.
 * enviar does not call ehValido. It builds a mixed multipart whose first part holds plain-text
 * and/or HTML alternatives, followed by an optional file attachment. When NEED_AUTH is true, the
 * SMTP credentials come from the email resource bundle.
 */
package br.gov.obrerel.base.util;

import br.gov.obrerel.bhiss.utilitarios.net.SimpleAuth;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email {

    /* Variáveis que definem a Autenticação */
    private boolean NEED_AUTH = true;

    /* Variáveis Globais */
    private String smtpServer;
    /**
     * Display name shown with fromMail in the From header; ehValido requires it to be non-empty.
     */
    private String fromName;
    private String fromMail;
    /**
     * Display name for the single TO address.
     */
    private String toName;
    private String toMail;
    /**
     * Comma-separated address list read by InternetAddress.parse; null or blank adds no CC header.
     */
    private String toMailCC;
    /**
     * Handled the same way as toMailCC, but for BCC.
     */
    private String toMailBCC;
    private String mailSubject;
    private String conteudoTexto;
    /**
     * HTML version, sent as UTF-8; when both versions are set it is added after the text, and a
     * multipart/alternative reader prefers the last part.
     */
    private String conteudoHtml;
    /**
     * Attached only when nomeAnexo is also non-null.
     */
    private File anexo;
    /**
     * File name the recipient sees, whatever the file's own name is.
     */
    private String nomeAnexo;
    /**
     * Maps a field name to its validation message; ehValido adds entries, and no method here
     * removes them, so a message stays after the field is corrected.
     */
    private Hashtable<String, String> erros;

    public Email(String smtpServer, String fromName, String fromMail,
            String toName, String toMail, String toMailCC, String toMailBCC,
            String mailSubject, String conteudoTexto, String conteudoHtml,
            File anexo, String nomeAnexo) {
        super();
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
        erros = new Hashtable<String, String>();
    }

    /**
     * Leaves every message field null, so setters must fill at least fromName, fromMail, toMail
     * and smtpServer before enviar.
     */
    public Email() {
        erros = new Hashtable<String, String>();
    }

    /**
     * Checks all three fields rather than stopping at the first failure. An empty string counts as
     * missing, but whitespace does not. Example: fromName="" and toMail=null returns false and
     * leaves two entries in erros.
     */
    public boolean ehValido() {
        boolean retorno = true;
        if (fromName == null || fromName.equals("")) {
            erros.put("fromName", "Por favor, digite o nome do remetente .");
            retorno = false;
        }
        if (fromMail == null || fromMail.equals("")) {
            erros.put("fromMail",
                    "Por favor, digite o e-mail do remetente.");
            retorno = false;
        }
        if (toMail == null || toMail.equals("")) {
            erros.put("toMail", "Por favor, digite o e-mail do destinatario.");
            retorno = false;
        }
        return retorno;
    }

    /**
     * Sends synchronously: true means Transport.send returned, and a send failure surfaces as
     * MessagingException, never as false.
     */
    public boolean enviar() throws UnsupportedEncodingException,
            MessagingException {

        // Definindo as propriedades de acordo com a necessidade ou nao de
        // autenticaçao
        // A copy over the JVM-wide properties: the puts below stay in this message's session.
        Properties props = new Properties(System.getProperties());
        // smtpServer must be non-null, because Properties, as a Hashtable, throws
        // NullPointerException on a null value.
        props.put("mail.smtp.host", smtpServer);

        // Definindo a autenticacao
        SimpleAuth auth = null;
        // NEED_AUTH starts true and no method here changes it, so the else branch is the one that
        // runs.
        if (!NEED_AUTH) {
            props.put("mail.smtp.auth", "true");
        } else {
            // Cria authenticator com a conta de email.properties
            ResourceBundle conta = ResourceBundle.getBundle("email");
            // The email bundle is looked up on every send; a missing bundle or key throws
            // MissingResourceException.
            auth = new SimpleAuth(conta.getString("email.usuario"), conta.getString("email.senha"));
            // put the Authenticator instance in the properties
            props.put("mail.smtp.auth", "true");
            // Uses SimpleAuth's public fields. Because auth goes to Session.getInstance as the
            // Authenticator, JavaMail asks it for credentials when mail.smtp.auth is true.
            props.put("mail.user", auth.username);
            props.put("mail.pass", auth.password);
            props.put("mail.from", fromMail);
            props.put("mail.to", toMail);
        }

        // Instancia
        Session session = Session.getInstance(props, auth);
        Message mimeMessage = new MimeMessage(session);

        // Definindo Remetente e Destinatario
        mimeMessage.setFrom(new InternetAddress(fromMail, fromName));
        // Exactly one TO address; unlike CC and BCC, toMail is not passed through
        // InternetAddress.parse.
        mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(
                toMail, toName));
        // trim() makes a blank string count as absent.
        if (toMailCC != null && !toMailCC.trim().equals("")) {
            mimeMessage.setRecipients(Message.RecipientType.CC, InternetAddress.parse(toMailCC));
        }
        if (toMailBCC != null && !toMailBCC.trim().equals("")) {
            mimeMessage.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(toMailBCC));
        }

        // Definindo os parametros de data e assunto
        mimeMessage.setSentDate(new Date());
        mimeMessage.setSubject(mailSubject);

        // The outer mixed part holds the body first and then any attachment; the inner alternative
        // part holds two versions of the same content.
        MimeMultipart principal = new MimeMultipart("mixed");
        MimeMultipart mensagem = new MimeMultipart("alternative");

        // The alternative multipart is wrapped in its own body part, because a Multipart can join
        // another Multipart only through a BodyPart.
        MimeBodyPart corpo = new MimeBodyPart();
        // Linked before its children are added; parts added later still appear, because the same
        // mensagem object is referenced.
        corpo.setContent(mensagem);
        principal.addBodyPart(corpo);

        // Define o inserir arquivo Texto no Corpo
        if (conteudoTexto != null) {
            MimeBodyPart mbpTexto = new MimeBodyPart();
            mbpTexto.setText(conteudoTexto);
            mensagem.addBodyPart(mbpTexto);
        }
        // Define o inserir arquivo HTML no Corpo
        if (conteudoHtml != null) {
            MimeBodyPart mbpHtml = new MimeBodyPart();
            // An explicit UTF-8 charset keeps accented characters in the HTML intact.
            mbpHtml.setContent(conteudoHtml, "text/html; charset=UTF-8");
            mensagem.addBodyPart(mbpHtml);
        }
        // Define o inserir arquivo Anexo no Corpo
        if (anexo != null && nomeAnexo != null) {
            MimeBodyPart mbpAnexo = new MimeBodyPart();
            // The DataHandler reads the file's content while the message is written during send,
            // so the file must still exist then.
            FileDataSource fds = new FileDataSource(anexo);
            mbpAnexo.setDisposition("attachment");
            mbpAnexo.setDataHandler(new DataHandler(fds));
            mbpAnexo.setFileName(nomeAnexo);
            principal.addBodyPart(mbpAnexo);
        }
        // Injeta corpo no Mime
        mimeMessage.setContent(principal);

        // Fecha trabalho
        mimeMessage.saveChanges();

        // Envia e-mail
        Transport.send(mimeMessage);

        // Retorna sucesso
        return true;
    }

    public File getAnexo() {
        return anexo;
    }

    /**
     * Has an effect only together with setNomeAnexo.
     */
    public void setAnexo(File anexo) {
        this.anexo = anexo;
    }

    public String getConteudoHtml() {
        return conteudoHtml;
    }

    public void setConteudoHtml(String conteudoHtml) {
        this.conteudoHtml = conteudoHtml;
    }

    public String getConteudoTexto() {
        return conteudoTexto;
    }

    public void setConteudoTexto(String conteudoTexto) {
        this.conteudoTexto = conteudoTexto;
    }

    public String getFromMail() {
        return fromMail;
    }

    public void setFromMail(String fromMail) {
        this.fromMail = fromMail;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMailSubject() {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public String getNomeAnexo() {
        return nomeAnexo;
    }

    public void setNomeAnexo(String nomeAnexo) {
        this.nomeAnexo = nomeAnexo;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public String getToMail() {
        return toMail;
    }

    public void setToMail(String toMail) {
        this.toMail = toMail;
    }

    public String getToMailBCC() {
        return toMailBCC;
    }

    public void setToMailBCC(String toMailBCC) {
        this.toMailBCC = toMailBCC;
    }

    public String getToMailCC() {
        return toMailCC;
    }

    public void setToMailCC(String toMailCC) {
        this.toMailCC = toMailCC;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * Returns the message ehValido recorded for fromName, fromMail or toMail, or an empty string
     * when there is none.
     */
    public String getErros(String componente) {
        String erro = erros.get(componente);
        return (erro == null) ? "" : erro;
    }
}
