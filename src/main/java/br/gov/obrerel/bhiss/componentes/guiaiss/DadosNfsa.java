package br.gov.obrerel.bhiss.componentes.guiaiss;

/**
 * Holds only a code and its text. Both stay null until set, and neither is validated.
 */
public class DadosNfsa {

  private String codigo;
  private String textoCodigo;

  /**
   * @return the textoCodigo
   */
  public String getTextoCodigo() {
    return textoCodigo;
  }

  /**
   * @param textoCodigo the textoCodigo to set
   */
  public void setTextoCodigo(String textoCodigo) {
    this.textoCodigo = textoCodigo;
  }

  /**
   * @return the codigo
   */
  public String getCodigo() {
    return codigo;
  }

  /**
   * @param codigo the codigo to set
   */
  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }


}
