package br.gov.obrerel.bhiss.componentes.correcao;

import java.math.BigDecimal;

public class IndiceCorrecao implements IndiceCorrecaoVisitable {

    private double[] indices;

    private double valorCorrecao;

    private double valorCorrigido;

    private BigDecimal[] indicesBD;

    private BigDecimal valorCorrecaoBD;

    private BigDecimal valorCorrigidoBD;

    public IndiceCorrecao() {

    }

    public IndiceCorrecao(double[] indices, double valorCorrigido) {
        super();
        this.indices = indices;
        this.valorCorrigido = valorCorrigido;
    }

    public IndiceCorrecao(BigDecimal[] indicesBD, BigDecimal valorCorrigidoBD) {
        super();
        this.indicesBD = indicesBD;
        this.valorCorrigidoBD = valorCorrigidoBD;
    }

    public Object calcular(IndiceCorrecaoVisitor visitor) {
        return visitor.calcular(this);
    }

    /**
     * @return the indices
     */
    public double[] getIndices() {
        return indices;
    }

    /**
     * @param indices
     *            the indices to set
     */
    public void setIndices(double[] indices) {
        this.indices = indices;
    }

    /**
     * @return the valorCorrecao
     */
    public double getValorCorrecao() {
        return valorCorrecao;
    }

    /**
     * @param valorCorrecao
     *            the valorCorrecao to set
     */
    public void setValorCorrecao(double valorCorrecao) {
        this.valorCorrecao = valorCorrecao;
    }

    /**
     * @return the valorCorrigido
     */
    public double getValorCorrigido() {
        return valorCorrigido;
    }

    /**
     * @param valorCorrigido
     *            the valorCorrigido to set
     */
    public void setValorCorrigido(double valorCorrigido) {
        this.valorCorrigido = valorCorrigido;
    }

    /**
     * @return the valorCorrigidoBD
     */
    public BigDecimal getValorCorrigidoBD() {
        return valorCorrigidoBD;
    }

    /**
     * @param valorCorrigidoBD
     *            the valorCorrigidoBD to set
     */
    public void setValorCorrigidoBD(BigDecimal valorCorrigidoBD) {
        this.valorCorrigidoBD = valorCorrigidoBD;
    }

    /**
     * @return the indicesBD
     */
    public BigDecimal[] getIndicesBD() {
        return indicesBD;
    }

    /**
     * @param indicesBD
     *            the indicesBD to set
     */
    public void setIndicesBD(BigDecimal[] indicesBD) {
        this.indicesBD = indicesBD;
    }

    /**
     * @return the valorCorrecaoBD
     */
    public BigDecimal getValorCorrecaoBD() {
        return valorCorrecaoBD;
    }

    /**
     * @param valorCorrecaoBD
     *            the valorCorrecaoBD to set
     */
    public void setValorCorrecaoBD(BigDecimal valorCorrecaoBD) {
        this.valorCorrecaoBD = valorCorrecaoBD;
    }

}
