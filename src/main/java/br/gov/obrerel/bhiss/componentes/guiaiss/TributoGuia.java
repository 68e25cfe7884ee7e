/*
 * Holds five text values with a no-argument constructor and getter/setter pairs, so bean-reading
 * code can create, read and fill it; nothing here parses, checks or formats the values.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss;

public class TributoGuia {
    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly, bypassing the accessors.
     */
    String valorTributavel;
    String valorDeducao;
    String aliq;
    String valorImposto;
    String valorAdicional;

    public TributoGuia() {
    }

    /**
     * Leaves valorDeducao and valorAdicional null until their setters are called.
     */
    public TributoGuia(String valorTributavel, String aliq, String valorImposto) {
        this.valorTributavel = valorTributavel;
        this.aliq = aliq;
        this.valorImposto = valorImposto;
    }

    public String getAliq() {
        return aliq;
    }

    public void setAliq(String aliq) {
        this.aliq = aliq;
    }

    public String getValorImposto() {
        return valorImposto;
    }

    public void setValorImposto(String valorImposto) {
        this.valorImposto = valorImposto;
    }

    public String getValorTributavel() {
        return valorTributavel;
    }

    public void setValorTributavel(String valorTributavel) {
        this.valorTributavel = valorTributavel;
    }

    public String getValorAdicional() {
        return valorAdicional;
    }

    public void setValorAdicional(String valorAdicional) {
        this.valorAdicional = valorAdicional;
    }

    public String getValorDeducao() {
        return valorDeducao;
    }

    public void setValorDeducao(String valorDeducao) {
        this.valorDeducao = valorDeducao;
    }
}
