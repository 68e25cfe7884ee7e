package br.gov.obrerel.base.seguranca;

/**
 * Exceção para envio de mensagem de autenticação inválida para o cliente
 */
public class AutenticacaoInvalidaException extends RuntimeException {

  /** Número único da Classe para o mecanismo de definição de versões de classes. */
  private static final long serialVersionUID = 4406881664745287899L;

  /**
   * Unchecked, so callers need not declare it. The message is the one sent to the client.
   */
  public AutenticacaoInvalidaException(String msg) {
    super(msg);
  }

  public AutenticacaoInvalidaException(Exception e) {
    super(e);
  }

}
