/*
 * Computes a tax amount's monetary correction, due date, validity date, interest, fine and final
 * total by handing fields of this one mutable object to visitor-style calculators. Each calcular
 * method reads fields filled by the setters or by earlier calcular calls and writes its result
 * back into fields, so the order of calls matters: calcularValorCorrigido and calcularDtVcto
 * first, then calcularDtValidade, calcularJuros and calcularMulta, and calcularTotal last. The
 * correction and penalty methods return a two-element array of percentage then amount, and also
 * keep the percentage rounded to two decimals in a field.
 */
package br.gov.obrerel.bhiss.componentes;

import br.gov.obrerel.bhiss.componentes.correcao.CalculoIndiceCorrecao;
import br.gov.obrerel.bhiss.componentes.correcao.IndiceCorrecao;
import br.gov.obrerel.bhiss.componentes.correcao.IndiceCorrecaoVisitable;
import br.gov.obrerel.bhiss.componentes.correcao.IndiceCorrecaoVisitor;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.CalculoDataValidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.CalculoDataVcto;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.DataValidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.DataVcto;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.AbstractCalculoPenalidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.CalculoJuros;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.CalculoMulta;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.Juros;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.Multa;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculosImposto {

    /**
     * Dates handed to both the due-date and the validity-date calculators; the array reference
     * itself is stored.
     */
    private Date[] feriados;

    /**
     * Payment date; calcularJuros replaces a null here with dtVcto and keeps it, which
     * calcularMulta then depends on.
     */
    private Date dtPgto;

    private Date dtValidade;

    private Date dtVcto;

    /**
     * Month from which calcularDtVcto derives dtVcto.
     */
    private Date mesReferencia;

    private Date dtEvento;

    /**
     * Percentage indices applied one after another to baseCalculo; a null array leaves the base
     * uncorrected.
     */
    private BigDecimal[] indicesCorrecao;

    /**
     * Must be non-null before calcularValorCorrigido, whose signum check reads it directly.
     */
    private BigDecimal baseCalculo;

    private BigDecimal compensacao;

    private BigDecimal incentivo;

    private BigDecimal deducao;

    private BigDecimal iss;

    /**
     * Corrected base rounded HALF_UP to two decimals; the amount given to the interest and fine
     * calculators and a term of the total.
     */
    private BigDecimal valorCorrigido;

    private BigDecimal valorJuros;

    private BigDecimal valorMulta;

    /**
     * Only added into the total; must be non-null before calcularTotal.
     */
    private BigDecimal valorTxExpediente;

    /**
     * Running sum: calcularTotal adds onto its current value, so it must be set (for example to
     * zero) first, and a second call adds everything again.
     */
    private BigDecimal valorTotal;

    private BigDecimal valorCorrecaoT;

    /**
     * Interest and fine percentages rounded to two decimals; the unrounded values are returned in
     * the arrays.
     */
    private BigDecimal porcentagemJuros;

    private BigDecimal porcentagemMulta;

    /**
     * Formats as day/month/four-digit year with a new SimpleDateFormat each call, so no formatter
     * state is shared.
     */
    private String dateToString(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Runs the cumulative index correction on baseCalculo and returns {unrounded correction
     * percentage, corrected value rounded to cents}.
     */
    public BigDecimal[] calcularValorCorrigido() {
        IndiceCorrecaoVisitable visitable = new IndiceCorrecao(this.indicesCorrecao, this.baseCalculo);
        IndiceCorrecaoVisitor visitor = new CalculoIndiceCorrecao();

        IndiceCorrecao correcao = (IndiceCorrecao) visitor.calcular(visitable);

        BigDecimal porcentagemCorrecao = BigDecimal.ZERO;

        // A zero base skips the division and reports a 0 percentage instead of dividing by zero.
        if (this.baseCalculo.signum() != 0) {
            // Example: base 100.00 with indices {1, 2} gives 103.020000 corrected and 3.020000
            // correction; 302.000000 / 100.00 yields 3.0200.
            porcentagemCorrecao = correcao.getValorCorrecaoBD().multiply(new BigDecimal(100)).divide(this.baseCalculo);
        }

        // Rounds to cents, so 103.020000 becomes 103.02; interest, fine and total all use this
        // rounded value.
        this.valorCorrigido = correcao.getValorCorrigidoBD().setScale(2, BigDecimal.ROUND_HALF_UP);

        BigDecimal[] dados = new BigDecimal[2];
        dados[0] = porcentagemCorrecao;
        dados[1] = this.valorCorrigido;

        // The field gets the rounded percentage while dados[0] stays unrounded.
        this.setValorCorrecaoT(porcentagemCorrecao.setScale(2, BigDecimal.ROUND_HALF_UP));

        return dados;
    }

    /**
     * Derives the due date from mesReferencia and feriados and stores it in dtVcto, which the
     * validity, interest and fine steps read.
     */
    public Date calcularDtVcto() {
        CalculoDataVcto visitor = new CalculoDataVcto();
        DataVcto dataVisitable = new DataVcto(this.mesReferencia, this.feriados);

        DataVcto dataVcto = (DataVcto) visitor.calcular(dataVisitable);
        this.dtVcto = dataVcto.getDtVcto();

        return this.dtVcto;
    }

    /**
     * Needs dtVcto already set; dtPgto is passed as it stands and may still be null if
     * calcularJuros has not filled it.
     */
    public Date calcularDtValidade() {
        CalculoDataValidade visitor = new CalculoDataValidade();
        DataValidade dataVisitable = new DataValidade(this.dtPgto, this.dtVcto);

        dataVisitable.setFeriados(feriados);
        DataValidade dataValidade = (DataValidade) visitor.calcular(dataVisitable);
        this.dtValidade = dataValidade.getDtValidade();

        return this.dtValidade;
    }

    /**
     * Needs calcularValorCorrigido and calcularDtVcto first; returns {interest percentage,
     * interest amount} from CalculoJuros.
     */
    public BigDecimal[] calcularJuros() {
        CalculoJuros visitor = new CalculoJuros();
        AbstractCalculoPenalidade visitable = new Juros();

        Calendar calendarPgto = Calendar.getInstance();
        // A missing payment date defaults to the due date and is written back to the field, so
        // later calls see it too.
        if (this.dtPgto == null) {
            this.dtPgto = dtVcto;
        }
        calendarPgto.setTime(this.dtPgto);

        Calendar calendarVcto = Calendar.getInstance();
        // Calendar.setTime throws NullPointerException on null, so dtVcto must be set before this
        // call.
        calendarVcto.setTime(this.dtVcto);

        visitable.setDtPgto(calendarPgto);
        visitable.setDtVcto(calendarVcto);
        visitable.setValorIssBD(this.valorCorrigido);

        AbstractCalculoPenalidade abstractVisitable = (AbstractCalculoPenalidade) visitor.calcularBD(visitable);

        this.valorJuros = abstractVisitable.getPenalidadeBD();

        BigDecimal[] dados = new BigDecimal[2];
        dados[0] = abstractVisitable.getPercentualBD();
        dados[1] = this.valorJuros;

        // Stored percentage is rounded HALF_UP, for example 1.2345 becomes 1.23.
        this.setPorcentagemJuros(abstractVisitable.getPercentualBD().setScale(2, BigDecimal.ROUND_HALF_UP));

        return dados;
    }

    /**
     * Needs dtValidade, dtPgto, dtVcto and valorCorrigido all set; unlike calcularJuros there is
     * no default for a null payment date.
     */
    public BigDecimal[] calcularMulta() {
        CalculoMulta visitor = new CalculoMulta();
        AbstractCalculoPenalidade visitable = new Multa();

        Calendar calendarValidade = Calendar.getInstance();
        calendarValidade.setTime(this.dtValidade);
        visitable.setDtValidade(calendarValidade);

        Calendar calendarPgto = Calendar.getInstance();
        calendarPgto.setTime(this.dtPgto);

        Calendar calendarVcto = Calendar.getInstance();
        calendarVcto.setTime(this.dtVcto);

        visitable.setDtPgto(calendarPgto);
        visitable.setDtVcto(calendarVcto);
        visitable.setValorIssBD(this.valorCorrigido);

        AbstractCalculoPenalidade abstractVisitable = (AbstractCalculoPenalidade) visitor.calcularBD(visitable);

        this.valorMulta = abstractVisitable.getPenalidadeBD();

        BigDecimal[] dados = new BigDecimal[2];
        dados[0] = abstractVisitable.getPercentualBD();
        dados[1] = this.valorMulta;

        this.setPorcentagemMulta(abstractVisitable.getPercentualBD().setScale(2, BigDecimal.ROUND_HALF_UP));

        return dados;
    }

    /**
     * Example: starting total 0, corrected 103.02, interest 1.03, fine 2.06, fee 5.00 gives
     * 111.11; every term must be non-null.
     */
    public BigDecimal calcularTotal() {
        this.valorTotal = this.valorTotal.add(this.valorCorrigido).add(this.valorJuros).add(this.valorMulta).add(this.valorTxExpediente);

        // A negative sum is clamped to zero.
        if (this.valorTotal.compareTo(BigDecimal.ZERO) < 0) {
            this.valorTotal = BigDecimal.ZERO;
        }

        return this.valorTotal;
    }

    /**
     * @return the feriados
     */
    public Date[] getFeriados() {
        return feriados;
    }

    /**
     * @param feriados
     *            the feriados to set
     */
    public void setFeriados(Date[] feriados) {
        // Stores the caller's array reference, so later changes to it affect the next date
        // calculations.
        this.feriados = feriados;
    }

    /**
     * @return the dtPgto
     */
    public Date getDtPgto() {
        return dtPgto;
    }

    /**
     * @param dtPgto
     *            the dtPgto to set
     */
    public void setDtPgto(Date dtPgto) {
        this.dtPgto = dtPgto;
    }

    /**
     * @return the dtValidade
     */
    public Date getDtValidade() {
        return dtValidade;
    }

    /**
     * @param dtValidade
     *            the dtValidade to set
     */
    public void setDtValidade(Date dtValidade) {
        this.dtValidade = dtValidade;
    }

    /**
     * @return the dtVcto
     */
    public Date getDtVcto() {
        return dtVcto;
    }

    /**
     * @param dtVcto
     *            the dtVcto to set
     */
    public void setDtVcto(Date dtVcto) {
        this.dtVcto = dtVcto;
    }

    /**
     * @return the mesReferencia
     */
    public Date getMesReferencia() {
        return mesReferencia;
    }

    /**
     * @param mesReferencia
     *            the mesReferencia to set
     */
    public void setMesReferencia(Date mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    /**
     * @return the dtEvento
     */
    public Date getDtEvento() {
        return dtEvento;
    }

    /**
     * @param dtEvento
     *            the dtEvento to set
     */
    public void setDtEvento(Date dtEvento) {
        this.dtEvento = dtEvento;
    }

    /**
     * @return the indicesCorrecao
     */
    public BigDecimal[] getIndicesCorrecao() {
        return indicesCorrecao;
    }

    /**
     * @param indicesCorrecao
     *            the indicesCorrecao to set
     */
    public void setIndicesCorrecao(BigDecimal[] indicesCorrecao) {
        this.indicesCorrecao = indicesCorrecao;
    }

    /**
     * @return the baseCalculo
     */
    public BigDecimal getBaseCalculo() {
        return baseCalculo;
    }

    /**
     * @param baseCalculo
     *            the baseCalculo to set
     */
    public void setBaseCalculo(BigDecimal baseCalculo) {
        this.baseCalculo = baseCalculo;
    }

    /**
     * @return the compensacao
     */
    public BigDecimal getCompensacao() {
        return compensacao;
    }

    /**
     * @param compensacao
     *            the compensacao to set
     */
    public void setCompensacao(BigDecimal compensacao) {
        this.compensacao = compensacao;
    }

    /**
     * @return the incentivo
     */
    public BigDecimal getIncentivo() {
        return incentivo;
    }

    /**
     * @param incentivo
     *            the incentivo to set
     */
    public void setIncentivo(BigDecimal incentivo) {
        this.incentivo = incentivo;
    }

    /**
     * @return the deducao
     */
    public BigDecimal getDeducao() {
        return deducao;
    }

    /**
     * @param deducao
     *            the deducao to set
     */
    public void setDeducao(BigDecimal deducao) {
        this.deducao = deducao;
    }

    /**
     * @return the iss
     */
    public BigDecimal getIss() {
        return iss;
    }

    /**
     * @param iss
     *            the iss to set
     */
    public void setIss(BigDecimal iss) {
        this.iss = iss;
    }

    /**
     * @return the valorCorrigido
     */
    public BigDecimal getValorCorrigido() {
        return valorCorrigido;
    }

    /**
     * @param valorCorrigido
     *            the valorCorrigido to set
     */
    public void setValorCorrigido(BigDecimal valorCorrigido) {
        this.valorCorrigido = valorCorrigido;
    }

    /**
     * @return the valorJuros
     */
    public BigDecimal getValorJuros() {
        return valorJuros;
    }

    /**
     * @param valorJuros
     *            the valorJuros to set
     */
    public void setValorJuros(BigDecimal valorJuros) {
        this.valorJuros = valorJuros;
    }

    /**
     * @return the valorMulta
     */
    public BigDecimal getValorMulta() {
        return valorMulta;
    }

    /**
     * @param valorMulta
     *            the valorMulta to set
     */
    public void setValorMulta(BigDecimal valorMulta) {
        this.valorMulta = valorMulta;
    }

    /**
     * @return the valorTxExpediente
     */
    public BigDecimal getValorTxExpediente() {
        return valorTxExpediente;
    }

    /**
     * @param valorTxExpediente
     *            the valorTxExpediente to set
     */
    public void setValorTxExpediente(BigDecimal valorTxExpediente) {
        this.valorTxExpediente = valorTxExpediente;
    }

    /**
     * @return the valorTotal
     */
    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    /**
     * @param valorTotal
     *            the valorTotal to set
     */
    public void setValorTotal(BigDecimal valorTotal) {
        // Starting value that calcularTotal adds onto.
        this.valorTotal = valorTotal;
    }

    public BigDecimal getValorCorrecaoT() {
        return valorCorrecaoT;
    }

    public void setValorCorrecaoT(BigDecimal valorCorrecaoT) {
        this.valorCorrecaoT = valorCorrecaoT;
    }

    /**
     * @return the porcentagemJuros
     */
    public BigDecimal getPorcentagemJuros() {
        return porcentagemJuros;
    }

    /**
     * @param porcentagemJuros
     *            the porcentagemJuros to set
     */
    public void setPorcentagemJuros(BigDecimal porcentagemJuros) {
        this.porcentagemJuros = porcentagemJuros;
    }

    /**
     * @return the porcentagemMulta
     */
    public BigDecimal getPorcentagemMulta() {
        return porcentagemMulta;
    }

    /**
     * @param porcentagemMulta
     *            the porcentagemMulta to set
     */
    public void setPorcentagemMulta(BigDecimal porcentagemMulta) {
        this.porcentagemMulta = porcentagemMulta;
    }

}
