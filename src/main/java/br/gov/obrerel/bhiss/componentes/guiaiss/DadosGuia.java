package br.gov.obrerel.bhiss.componentes.guiaiss;

import java.util.List;

/**
 * Carries the values of one guia as strings. Nothing here parses, validates or computes; each
 * field keeps exactly what its setter received. A field never set stays null, except codTipoGuia,
 * which defaults to 0, and issqnRetido, whose getter substitutes a default.
 */
public class DadosGuia {

  private String    inscMunicipal;
  private String    cpfCnpj;
  private String    nomeRazaoSocial;
  private String    referencia;
  private String    versao;
  /**
   * Dates are strings too, so ordering or expiry checks need parsing by the caller.
   */
  private String    dataValidade;
  private String    numGuia;
  /**
   * Money values such as this are strings, so any sum or comparison must parse them first, in the
   * comma-decimal form the getIssqnRetido default shows.
   */
  private String    valorIss;
  private String    compensacao;
  private String    deducao;
  private String    incentivo;
  private String    valorCorrigido;
  private String    valorCorrecao;
  private String    juros;
  private String    multa;
  private String    taxaExpediente;
  private String    valorDocumento;
  private String    tipoGuia;
  private String    codigo;
  private String    textoCodigo;
  private String    issqnDevido;
  private String    issqnRetido;
  private String    valorRetencao;
  private String    valorEconomico;
  /**
   * The 2, 25, 3 and 5 suffixes each form a group of cont, tota, bcTotal and issTotal, while the
   * c-suffixed group has only cont and tota. Each is a separate string, and none is derived from
   * another here, so every total must come filled from the caller.
   */
  private String    cont2;
  private String    cont25;
  private String    cont3;
  private String    cont5;
  private String    tota2;
  private String    tota25;
  private String    tota3;
  private String    tota5;
  private String    cont2c;
  private String    cont25c;
  private String    cont3c;
  private String    cont5c;
  private String    tota2c;
  private String    tota25c;
  private String    tota3c;
  private String    tota5c;
  private String    bcTotal2;
  private String    bcTotal25;
  private String    bcTotal3;
  private String    bcTotal5;
  private String    issTotal2;
  private String    issTotal25;
  private String    issTotal3;
  private String    issTotal5;
  private String    issqnApurado;
  /**
   * Retention has only the 3 and 5 variants beside the plain valorRetencao; there is no 2 or 25
   * one.
   */
  private String    valorRetencao3;
  private String    valorRetencao5;
  private String    atividade;
  private String    descEvento;
  private String    dataEvento;
  private String    nomeRazaoTomador;
  private String    cpfCnpjTomador;
  private String    inscMunicipalTomador;
  /**
   * Held as an int apart from the tipoGuia string. The two are set independently, and nothing here
   * keeps them consistent.
   */
  private int       codTipoGuia;
  /**
   * The list is stored and returned by reference, so a change made through any holder is seen by
   * all. It is null until set.
   */
  private List<TributoGuia> listTributos;

  private String textoGuia;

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

  /**
   * Under JavaBeans naming this getter exposes a property called compensasao, while the setter
   * below makes one called compensacao. Anything that reads the value by property name must use
   * compensasao, and renaming either method breaks callers bound to the current spelling.
   */
  public String getCompensasao() {
    return compensacao;
  }

  public String getTipoGuia() {
    return tipoGuia;
  }

  public void setTipoGuia(String tipoGuia) {
    this.tipoGuia = tipoGuia;
  }

  public void setCompensacao(String compensacao) {
    this.compensacao = compensacao;
  }

  public String getCpfCnpj() {
    return cpfCnpj;
  }

  public void setCpfCnpj(String cpfCnpj) {
    this.cpfCnpj = cpfCnpj;
  }

  public String getDataValidade() {
    return dataValidade;
  }

  public void setDataValidade(String dataValidade) {
    this.dataValidade = dataValidade;
  }

  public String getIncentivo() {
    return incentivo;
  }

  public void setIncentivo(String incentivo) {
    this.incentivo = incentivo;
  }

  public String getInscMunicipal() {
    return inscMunicipal;
  }

  public void setInscMunicipal(String inscMunicipal) {
    this.inscMunicipal = inscMunicipal;
  }

  public String getJuros() {
    return juros;
  }

  public void setJuros(String juros) {
    this.juros = juros;
  }

  public String getMulta() {
    return multa;
  }

  public void setMulta(String multa) {
    this.multa = multa;
  }

  public String getNomeRazaoSocial() {
    return nomeRazaoSocial;
  }

  public void setNomeRazaoSocial(String nomeRazaoSocial) {
    this.nomeRazaoSocial = nomeRazaoSocial;
  }

  public String getNumGuia() {
    return numGuia;
  }

  public void setNumGuia(String numGuia) {
    this.numGuia = numGuia;
  }

  public String getReferencia() {
    return referencia;
  }

  public void setReferencia(String referencia) {
    this.referencia = referencia;
  }

  public String getTaxaExpediente() {
    return taxaExpediente;
  }

  public void setTaxaExpediente(String taxaExpediente) {
    this.taxaExpediente = taxaExpediente;
  }

  public String getValorCorrigido() {
    return valorCorrigido;
  }

  /**
   * Likewise, this setter's property is valorCorregido while the getter's is valorCorrigido, so
   * name-based binding sees two different properties.
   */
  public void setValorCorregido(String valorCorrigido) {
    this.valorCorrigido = valorCorrigido;
  }

  public String getValorCorrecao() {
    return valorCorrecao;
  }

  public void setValorCorrecao(String valorCorrecao) {
    this.valorCorrecao = valorCorrecao;
  }

  public String getValorDocumento() {
    return valorDocumento;
  }

  public void setValorDocumento(String valorDocumento) {
    this.valorDocumento = valorDocumento;
  }

  public String getValorIss() {
    return valorIss;
  }

  public void setValorIss(String valorIss) {
    this.valorIss = valorIss;
  }

  public String getVersao() {
    return versao;
  }

  public void setVersao(String versao) {
    this.versao = versao;
  }

  public String getTextoGuia() {
    return textoGuia;
  }

  public void setTextoGuia(String textoGuia) {
    this.textoGuia = textoGuia;
  }

  public String getIssqnDevido() {
    return issqnDevido;
  }

  public void setIssqnDevido(String issqnDevido) {
    this.issqnDevido = issqnDevido;
  }

  /**
   * A null value is replaced by "0,00" and stored, so this getter writes the field. The default
   * uses a comma as decimal separator, matching display text rather than a value Java parses as a
   * number. Setting null later brings the default back on the next read. No other money field has
   * a default, so their getters may return null.
   */
  public String getIssqnRetido() {
    if(issqnRetido == null) {
      issqnRetido = "0,00";
    }
    return issqnRetido;
  }

  public void setIssqnRetido(String issqnRetido) {
    this.issqnRetido = issqnRetido;
  }

  /**
   * @return the listTributos
   */
  public List<TributoGuia> getListTributos() {
    return listTributos;
  }

  /**
   * @param listTributos the listTributos to set
   */
  public void setListTributos(List<TributoGuia> listTributos) {
    this.listTributos = listTributos;
  }

  /**
   * @return the cont2
   */
  public String getCont2() {
    return cont2;
  }

  /**
   * @param cont2 the cont2 to set
   */
  public void setCont2(String cont2) {
    this.cont2 = cont2;
  }

  /**
   * @return the cont3
   */
  public String getCont3() {
    return cont3;
  }

  /**
   * @param cont3 the cont3 to set
   */
  public void setCont3(String cont3) {
    this.cont3 = cont3;
  }

  /**
   * @return the cont5
   */
  public String getCont5() {
    return cont5;
  }

  /**
   * @param cont5 the cont5 to set
   */
  public void setCont5(String cont5) {
    this.cont5 = cont5;
  }

  /**
   * @return the tota2
   */
  public String getTota2() {
    return tota2;
  }

  /**
   * @param tota2 the tota2 to set
   */
  public void setTota2(String tota2) {
    this.tota2 = tota2;
  }

  /**
   * @return the tota3
   */
  public String getTota3() {
    return tota3;
  }

  /**
   * @param tota3 the tota3 to set
   */
  public void setTota3(String tota3) {
    this.tota3 = tota3;
  }

  /**
   * @return the tota5
   */
  public String getTota5() {
    return tota5;
  }

  /**
   * @param tota5 the tota5 to set
   */
  public void setTota5(String tota5) {
    this.tota5 = tota5;
  }

  /**
   * @return the valorRetencao
   */
  public String getValorRetencao() {
    return valorRetencao;
  }

  /**
   * @param valorRetencao the valorRetencao to set
   */
  public void setValorRetencao(String valorRetencao) {
    this.valorRetencao = valorRetencao;
  }

  /**
   * @return the valorEconomico
   */
  public String getValorEconomico() {
    return valorEconomico;
  }

  /**
   * @param valorEconomico the valorEconomico to set
   */
  public void setValorEconomico(String valorEconomico) {
    this.valorEconomico = valorEconomico;
  }

  /**
   * @return the deducao
   */
  public String getDeducao() {
    return deducao;
  }

  /**
   * @param deducao the deducao to set
   */
  public void setDeducao(String deducao) {
    this.deducao = deducao;
  }

  /**
   * @return the cont2c
   */
  public String getCont2c() {
    return cont2c;
  }

  /**
   * @param cont2c the cont2c to set
   */
  public void setCont2c(String cont2c) {
    this.cont2c = cont2c;
  }

  /**
   * @return the cont3c
   */
  public String getCont3c() {
    return cont3c;
  }

  /**
   * @param cont3c the cont3c to set
   */
  public void setCont3c(String cont3c) {
    this.cont3c = cont3c;
  }

  /**
   * @return the cont5c
   */
  public String getCont5c() {
    return cont5c;
  }

  /**
   * @param cont5c the cont5c to set
   */
  public void setCont5c(String cont5c) {
    this.cont5c = cont5c;
  }

  /**
   * @return the tota2c
   */
  public String getTota2c() {
    return tota2c;
  }

  /**
   * @param tota2c the tota2c to set
   */
  public void setTota2c(String tota2c) {
    this.tota2c = tota2c;
  }

  /**
   * @return the tota3c
   */
  public String getTota3c() {
    return tota3c;
  }

  /**
   * @param tota3c the tota3c to set
   */
  public void setTota3c(String tota3c) {
    this.tota3c = tota3c;
  }

  /**
   * @return the tota5c
   */
  public String getTota5c() {
    return tota5c;
  }

  /**
   * @param tota5c the tota5c to set
   */
  public void setTota5c(String tota5c) {
    this.tota5c = tota5c;
  }

  /**
   * @return the bcTotal2
   */
  public String getBcTotal2() {
    return bcTotal2;
  }

  /**
   * @param bcTotal2 the bcTotal2 to set
   */
  public void setBcTotal2(String bcTotal2) {
    this.bcTotal2 = bcTotal2;
  }

  /**
   * @return the bcTotal3
   */
  public String getBcTotal3() {
    return bcTotal3;
  }

  /**
   * @param bcTotal3 the bcTotal3 to set
   */
  public void setBcTotal3(String bcTotal3) {
    this.bcTotal3 = bcTotal3;
  }

  /**
   * @return the bcTotal5
   */
  public String getBcTotal5() {
    return bcTotal5;
  }

  /**
   * @param bcTotal5 the bcTotal5 to set
   */
  public void setBcTotal5(String bcTotal5) {
    this.bcTotal5 = bcTotal5;
  }

  /**
   * @return the issTotal2
   */
  public String getIssTotal2() {
    return issTotal2;
  }

  /**
   * @param issTotal2 the issTotal2 to set
   */
  public void setIssTotal2(String issTotal2) {
    this.issTotal2 = issTotal2;
  }

  /**
   * @return the issTotal3
   */
  public String getIssTotal3() {
    return issTotal3;
  }

  /**
   * @param issTotal3 the issTotal3 to set
   */
  public void setIssTotal3(String issTotal3) {
    this.issTotal3 = issTotal3;
  }

  /**
   * @return the issTotal5
   */
  public String getIssTotal5() {
    return issTotal5;
  }

  /**
   * @param issTotal5 the issTotal5 to set
   */
  public void setIssTotal5(String issTotal5) {
    this.issTotal5 = issTotal5;
  }

  /**
   * @return the issqnApurado
   */
  public String getIssqnApurado() {
    return issqnApurado;
  }

  /**
   * @param issqnApurado the issqnApurado to set
   */
  public void setIssqnApurado(String issqnApurado) {
    this.issqnApurado = issqnApurado;
  }

  /**
   * @return the valorRetencao3
   */
  public String getValorRetencao3() {
    return valorRetencao3;
  }

  /**
   * @return the valorRetencao5
   */
  public String getValorRetencao5() {
    return valorRetencao5;
  }

  /**
   * @param valorRetencao3 the valorRetencao3 to set
   */
  public void setValorRetencao3(String valorRetencao3) {
    this.valorRetencao3 = valorRetencao3;
  }

  /**
   * @param valorRetencao5 the valorRetencao5 to set
   */
  public void setValorRetencao5(String valorRetencao5) {
    this.valorRetencao5 = valorRetencao5;
  }

  public int getCodTipoGuia() {
    return codTipoGuia;
  }

  public void setCodTipoGuia(int codTipoGuia) {
    this.codTipoGuia = codTipoGuia;
  }

  public String getAtividade() {
    return atividade;
  }

  public void setAtividade(String atividade) {
    this.atividade = atividade;
  }

  public String getDescEvento() {
    return descEvento;
  }

  public void setDescEvento(String descEvento) {
    this.descEvento = descEvento;
  }

  public String getDataEvento() {
    return dataEvento;
  }

  public void setDataEvento(String dataEvento) {
    this.dataEvento = dataEvento;
  }

  public String getNomeRazaoTomador() {
    return nomeRazaoTomador;
  }

  public void setNomeRazaoTomador(String nomeRazaoTomador) {
    this.nomeRazaoTomador = nomeRazaoTomador;
  }

  public String getCpfCnpjTomador() {
    return cpfCnpjTomador;
  }

  public void setCpfCnpjTomador(String cpfCnpjTomador) {
    this.cpfCnpjTomador = cpfCnpjTomador;
  }

  public String getInscMunicipalTomador() {
    return inscMunicipalTomador;
  }

  public void setInscMunicipalTomador(String inscMunicipalTomador) {
    this.inscMunicipalTomador = inscMunicipalTomador;
  }

  /**
   * @return the cont25
   */
  public String getCont25() {
    return cont25;
  }

  /**
   * @param cont25 the cont25 to set
   */
  public void setCont25(String cont25) {
    this.cont25 = cont25;
  }

  /**
   * @return the tota25
   */
  public String getTota25() {
    return tota25;
  }

  /**
   * @param tota25 the tota25 to set
   */
  public void setTota25(String tota25) {
    this.tota25 = tota25;
  }

  /**
   * @return the cont25c
   */
  public String getCont25c() {
    return cont25c;
  }

  /**
   * @param cont25c the cont25c to set
   */
  public void setCont25c(String cont25c) {
    this.cont25c = cont25c;
  }

  /**
   * @return the tota25c
   */
  public String getTota25c() {
    return tota25c;
  }

  /**
   * @param tota25c the tota25c to set
   */
  public void setTota25c(String tota25c) {
    this.tota25c = tota25c;
  }

  /**
   * @return the bcTotal25
   */
  public String getBcTotal25() {
    return bcTotal25;
  }

  /**
   * @param bcTotal25 the bcTotal25 to set
   */
  public void setBcTotal25(String bcTotal25) {
    this.bcTotal25 = bcTotal25;
  }

  /**
   * @return the issTotal25
   */
  public String getIssTotal25() {
    return issTotal25;
  }

  /**
   * @param issTotal25 the issTotal25 to set
   */
  public void setIssTotal25(String issTotal25) {
    this.issTotal25 = issTotal25;
  }
}
