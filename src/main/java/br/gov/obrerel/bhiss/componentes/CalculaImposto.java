package br.gov.obrerel.bhiss.componentes;

import br.gov.obrerel.bhiss.componentes.correcao.CalculoIndiceCorrecao;
import br.gov.obrerel.bhiss.componentes.correcao.IndiceCorrecao;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.CalculoDataValidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.CalculoDataVcto;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.DataValidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.datas.DataVcto;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.AbstractCalculoPenalidade;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.CalculoJuros;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.CalculoMulta;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.Juros;
import br.gov.obrerel.bhiss.componentes.guiaiss.penalidades.Multa;
import br.gov.obrerel.bhiss.utilitarios.formatadores.FormatacaoNumericaImpl;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the state of one tax calculation, and the calculation methods must run in order. First the
 * due date (calcularDtVcto*), then the validity date, base, corrected value, interest, fine and
 * total. Each step reads fields that earlier steps write.
 */
public class CalculaImposto implements Serializable {

		/**
		 * Keep this constant fixed while the serialized form stays compatible, so instances stored
		 * or sent between sessions can still be deserialized.
		 */
		private static final long serialVersionUID = -8533654530144540613L;
		
		private Date[] feriados;
		private Date dtPgto;
		private Date dtValidade;
		private Date dtVcto;
		private Date mesReferencia;
		private Date dtEvento;
		
		private double[] indicesCorrecao;

		// Valores
		private double baseCalculo;
		private double compensacao;
		private double incentivo;
		private double deducao;
		private double iss;
		private double valorCorrigido;
		private double valorJuros;
		private double valorMulta;
		private double valorTxExpediente;
		private double valorTotal;
		
		private BigDecimal valorCorrecaoT;
		private BigDecimal porcentagemJuros;
		private BigDecimal porcentagemMulta;

		/**
		 * Método que formata uma <code>Date</code> em um <code>String</code>.
		 * @param data Data a ser formatada.
		 * @return <code>String</code> contendo a data formatada.
		 */
		private String dateToString(Date data) {
			return new SimpleDateFormat("dd/MM/yyyy").format(data);
		}

		/**
		 * Método que formata um <code>double</code> em um <code>String</code>.
		 * @param valor <code>double</code> a ser formatado.
		 * @return <code>String</code> com o valor formatado.
		 */
		private String doubleToString(double valor) {
			// Every String result of this class goes through this shared formatter, so all outputs
			// use the same number format.
			return FormatacaoNumericaImpl.getInstance().formatarNumeroDecimal(valor);
		}

		/**
		 * Método que calcula a data de vencimento de um ano competencia.
		 * @return <code>Date</code> contendo a data de vencimento.
		 */
		public Date calcularDtVcto() {
			// The due date comes from the reference month and the holiday list. Both must be set
			// first.
			DataVcto dataVcto = new DataVcto(mesReferencia, feriados);

			CalculoInterface calculoInterface = new CalculoDataVcto();
			dataVcto = (DataVcto) calculoInterface.calcular(dataVcto);
			
			// Storing the result in the field makes it the due date used later by the validity
			// date, interest and fine calculations.
			dtVcto = dataVcto.getDtVcto();

			return dtVcto;
	        
	        
		}
		
		/**
		 * Método que calcula a data de vencimento de uma TC.
		 * @return <code>Date</code> contendo a data de vencimento.
		 */
		public Date calcularDtVctoTC(){

			// The true flag selects the TC variant of the due-date calculation.
			DataVcto dataVcto = new DataVcto(true, mesReferencia, feriados);

			CalculoInterface calculoInterface = new CalculoDataVcto();
			dataVcto = (DataVcto) calculoInterface.calcular(dataVcto);
			
			dtVcto = dataVcto.getDtVcto();

			return dtVcto;

		}
		
		
		/**
		 * Método que calcula a data de vencimento de uma DP.
		 * @return <code>Date</code> contendo a data de vencimento.
		 */
		public Date calcularDtVctoDP(){

			CalculoInterface calculoInterface = new CalculoDataVcto();
		
			// The diversão pública rule counts from the event date (setDtEvento).
			DataVcto dataVcto = new DataVcto(true, dtEvento, mesReferencia, feriados);
			
			dataVcto = (DataVcto) calculoInterface.calcular(dataVcto);
			
			dtVcto = dataVcto.getDtVcto();

			return dtVcto;

		}

		
		/**
		 * Método que calcula a data de vencimento de uma TP.
		 * @return <code>Date</code> contendo a data de vencimento.
		 */
		public Date calcularDtVcto(Date data){

			// The given date is passed in along with the reference month and holidays. The result
			// replaces the stored due date.
			DataVcto dataVcto = new DataVcto(true, data, mesReferencia, feriados);

			CalculoInterface calculoInterface = new CalculoDataVcto();
			dataVcto = (DataVcto) calculoInterface.calcular(dataVcto);
			
			System.out.println("Data calculada: "+dataVcto.getDtVcto());
			
			dtVcto = dataVcto.getDtVcto();

			return dtVcto;

		}

		
		/**
		 * Método que calcula a data de Validade do ano competencia.
		 * @return <code>Date</code> contendo a data de validade.
		 */
		public Date calcularDtValidade() {

			CalculoInterface calculoInterface = new CalculoDataValidade();

			// The validity date depends on both the payment and due dates, so both must be set
			// first. Holidays are passed because the calculation receives them.
			DataValidade dataValidade =  new DataValidade(dtPgto,dtVcto);
			dataValidade.setFeriados(feriados);
			dataValidade = (DataValidade) calculoInterface.calcular(dataValidade);

			// Stored so the fine methods can read it.
			dtValidade = dataValidade.getDtValidade();

			return dtValidade;
		}

		
		
		/**
		 * Método que realiza a validação das regras de data de pagamento para os anos de competência.
		 * @param termoVigente Indica se o contribuinte concordou com o Termo de Vigência da lei.
		 * @return <code>boolean</code> indicando se a regra é válida ou não.
		 */
		public boolean validarDataPagamento(boolean termoVigente) {
			
			Calendar dtPgto = Calendar.getInstance();
			Calendar mesRef = Calendar.getInstance();
			Calendar dataAtual = Calendar.getInstance();
			
			dtPgto.setTime(this.dtPgto);
			mesRef.setTime(mesReferencia);
			
			int mesCompetencia = mesRef.get(Calendar.MONTH);
			int anoCompetencia = mesRef.get(Calendar.YEAR);
			int anoAtual = dataAtual.get(Calendar.YEAR);
			
			if (mesCompetencia < Calendar.DECEMBER){
				
				if (anoCompetencia > anoAtual){
					return false;	
				}
				 
				return true;
				
			} else if (mesCompetencia == Calendar.DECEMBER){
				
				if (anoCompetencia > anoAtual && !termoVigente ){
				
					return false; 
				} 
				
				
			}

			return true;
		}
		
		
		/**
		 * Get method data de validade.
		 * @return <code>Date</code> contendo a data de validade.
		 */
		public Date getDtValidade() {
			return dtValidade;
		}

		/**
		 * Método que executa o cálculo da base de um imposto.
		 * @return <code>String</code> contendo o valor da base formatado.
		 */
		public String calcularBaseCalculo() {

			// Incentive, compensation and deduction are subtracted from the ISS and the result is
			// floored at zero. ISS 100 less 20, 50 and 40 gives -10, which is stored as 0. The
			// corrected-value methods use this base, so call this (or setBaseCalculo) first.
			baseCalculo = iss - incentivo - compensacao - deducao;
			
			if(baseCalculo < 0)
				baseCalculo = 0;
			
			return doubleToString(baseCalculo);
		}

		/**
		 * Método que executa o cálculo do valor corrigido de um imposto para estimativa.
		 * @return <code>double</code> contendo os dados do valor corrigido: o indice de correção e o valor.
		 */
		public double[] calcularValorCorrigidoEstimativa() {

			IndiceCorrecao indiceCorrecao = new IndiceCorrecao(this.indicesCorrecao, baseCalculo);

			CalculoInterface calculoInterface = new CalculoIndiceCorrecao();

			indiceCorrecao = (IndiceCorrecao) calculoInterface.calcular(indiceCorrecao);

			// The index is the correction as a percentage of the base. A base of 200.00 with a
			// correction of 5.00 gives 2.5.
			double indice = (100 * indiceCorrecao.getValorCorrecao()) /	baseCalculo;
			
			// With a zero base and zero correction the division is 0/0, which gives NaN. This
			// reports it as a 0% index.
			if(Double.isNaN(indice)){

				indice = 0.0;
			}		

	
			// The corrected value is rounded to cents before it is stored. Interest and fine are
			// then calculated on this rounded amount.
			valorCorrigido = arredondar(indiceCorrecao.getValorCorrigido());
			
			double[] dados = new double[2];

			dados[0] = indice;
			dados[1] = valorCorrigido;
			
			// new BigDecimal(double) takes the exact binary value before rounding. A value such as
			// 1.005 (stored as 1.00499...) therefore becomes 1.00 here, where arredondar would
			// give 1.01.
			setValorCorrecaoT( new BigDecimal(indice).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
			
		}
		
		
		/**
		 * Método que executa o cálculo do valor corrigido de um imposto.
		 * @return <code>String</code> contendo os dados do valor corrigido: o indice de correção e o valor.
		 */
		public String[] calcularValorCorrigido() {

			// Same calculation as calcularValorCorrigidoEstimativa, but both results are returned
			// as formatted text instead of raw doubles.
			IndiceCorrecao indiceCorrecao = new IndiceCorrecao(this.indicesCorrecao, baseCalculo);

			CalculoInterface calculoInterface = new CalculoIndiceCorrecao();

			indiceCorrecao = (IndiceCorrecao) calculoInterface.calcular(indiceCorrecao);

			double indice = (100 * indiceCorrecao.getValorCorrecao()) /	baseCalculo;
			
			if(Double.isNaN(indice)){

				indice = 0.0;
			}		

	
			valorCorrigido = arredondar(indiceCorrecao.getValorCorrigido());
			
			String[] dados = new String[2];

			dados[0] = doubleToString(indice);
			dados[1] = doubleToString(valorCorrigido);
			
			setValorCorrecaoT( new BigDecimal(indice).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
			
		}

		/**
		 * Método que executa o cálculo da parcela ocasionada
		 * pela correção monetária do débito tributário.
		 * @return <code>String</code> contendo o valor da correção formatado.
		 */
		public String calcularValorCorrecao() {
			
			// A zero corrected value is taken as "not yet calculated", so it is computed here
			// first. This call also overwrites valorCorrecaoT. A corrected value that really is
			// zero is recalculated on every call.
			if (valorCorrigido == 0) {
				calcularValorCorrigido();
			}
			
			// The correction part is the corrected value less the base. A base of 200.00 corrected
			// to 205.00 gives 5.00.
			return doubleToString(valorCorrigido - baseCalculo);
		}

		/**
		 * Método que executa o cálculo do valor dos juros de um imposto.
		 * @return <code>String</code> contendo os dados dos juros: o percentual e o valor.
		 */
		public String[] calcularJuros() {
			
			CalculoJuros calculoJuros = new CalculoJuros();
			AbstractCalculoPenalidade calculoPenalidade = new Juros();
			
			// These local Calendars shadow the fields of the same name, so this.dtPgto and
			// this.dtVcto refer to the stored dates.
			Calendar dtPgto = Calendar.getInstance();
			
			// With no payment date, payment on the due date is assumed. The due date is written
			// into the field, so later interest and fine calls also see it as the payment date.
			if (this.dtPgto == null) 
				this.dtPgto = dtVcto;
			
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			// dtVcto must already be set by a due-date method or setDtVcto. Calendar.setTime(null)
			// throws a NullPointerException.
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			// Interest is charged on the corrected value, so calcularValorCorrigido must run
			// before this.
			calculoPenalidade.setValorIss(this.valorCorrigido);

			calculoPenalidade = (AbstractCalculoPenalidade) calculoJuros.calcular(calculoPenalidade);
			
			// The interest amount is rounded to cents. The percentage in dados[0] is formatted as
			// returned, while porcentagemJuros keeps it at scale 2.
			valorJuros = arredondar(calculoPenalidade.getPenalidade());
					
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorJuros);
			
			setPorcentagemJuros( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}
		
		
		/**
		 * Método que executa o cálculo do valor dos juros de um imposto apurado por estimativa.
		 * @return <code>double</code> contendo os dados dos juros: o percentual e o valor.
		 */
		public double[] calcularJurosEstimativa() {
			
			// Same steps as calcularJuros, but the percentage and amount are returned as raw
			// doubles.
			CalculoJuros calculoJuros = new CalculoJuros();
			AbstractCalculoPenalidade calculoPenalidade = new Juros();
			
			Calendar dtPgto = Calendar.getInstance();
			
			if (this.dtPgto == null) 
				this.dtPgto = dtVcto;
			
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);

			calculoPenalidade = (AbstractCalculoPenalidade) calculoJuros.calcular(calculoPenalidade);
			
			valorJuros = arredondar(calculoPenalidade.getPenalidade());
					
			double[] dados = new double[2];

			dados[0] = calculoPenalidade.getPercentual();
			dados[1] = valorJuros;
			
			setPorcentagemJuros( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}
		
		/**
		 * Método que executa o cálculo do valor dos juros de um imposto com diferimento de pagamento.
		 * @return <code>String</code> contendo os dados dos juros DP: o percentual e o valor.
		 */
		public String[] calcularJurosDP() {
			
			// Same steps as calcularJuros, but the penalty comes from calcularDP.
			CalculoJuros calculoJuros = new CalculoJuros();
			AbstractCalculoPenalidade calculoPenalidade = new Juros();
			
			Calendar dtPgto = Calendar.getInstance();
			
			if (this.dtPgto == null) 
				this.dtPgto = dtVcto;
			
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);

			calculoPenalidade = (AbstractCalculoPenalidade) calculoJuros.calcularDP(calculoPenalidade);
			
			valorJuros = arredondar(calculoPenalidade.getPenalidade());
					
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorJuros);
			
			setPorcentagemJuros( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}

		/**
		 * Método que executa o cálculo do valor dos juros de um imposto preenchido como um TC.
		 * @return <code>String</code> contendo os dados dos juros TC: o percentual e o valor.
		 */
		public String[] calcularJurosTC() {
			
			// Unlike the other interest methods, no default payment date is applied here, so
			// dtPgto must already be set.
			CalculoJuros calculoJuros = new CalculoJuros();
			AbstractCalculoPenalidade calculoPenalidade = new Juros();
			
			Calendar dtPgto = Calendar.getInstance();
			
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);

			// The penalty here comes from calcularTC.
			calculoPenalidade = (AbstractCalculoPenalidade) calculoJuros.calcularTC(calculoPenalidade);
			
			valorJuros = arredondar(calculoPenalidade.getPenalidade());
					
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorJuros);
			
			setPorcentagemJuros( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}
		
		/**
		 * Método que executa o cálculo do valor da multa de um imposto para anos de competência.
		 * @return <code>String</code> contendo os dados da multa: o precentual e o valor.
		 */
		public String[] calcularMulta(){
					
			CalculoMulta calculoMulta = new CalculoMulta();
			AbstractCalculoPenalidade calculoPenalidade = new Multa();
			
			Calendar dtVlt = Calendar.getInstance();
			// dtValidade must be set first by calcularDtValidade or this throws. Only the TC fine
			// method does without it.
			dtVlt.setTime(dtValidade);
			calculoPenalidade.setDtValidade(dtVlt);
			
			Calendar dtPgto = Calendar.getInstance();
			// Unlike the interest methods, the fine has no default payment date, so dtPgto must be
			// set. It is set if an interest method already ran with a null payment date.
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			// The fine is also charged on the corrected value, not on the base.
			calculoPenalidade.setValorIss(this.valorCorrigido);
			
			calculoPenalidade = (AbstractCalculoPenalidade) calculoMulta.calcular(calculoPenalidade);
			
			// The fine amount is rounded to cents. The percentage is stored in porcentagemMulta at
			// scale 2.
			valorMulta = arredondar(calculoPenalidade.getPenalidade());
			
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorMulta);
			
			setPorcentagemMulta( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}

		/**
		 * Método que executa o cálculo do valor da multa de um imposto apurado por estimativa.
		 * @return <code>double</code> contendo os dados da multa: o precentual e o valor.
		 */
		public double[] calcularMultaEstimativa(){
					
			// Same steps as calcularMulta, but the percentage and amount are returned as raw
			// doubles.
			CalculoMulta calculoMulta = new CalculoMulta();
			AbstractCalculoPenalidade calculoPenalidade = new Multa();
			
			Calendar dtVlt = Calendar.getInstance();
			dtVlt.setTime(dtValidade);
			calculoPenalidade.setDtValidade(dtVlt);
			
			Calendar dtPgto = Calendar.getInstance();
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);
			
			calculoPenalidade = (AbstractCalculoPenalidade) calculoMulta.calcular(calculoPenalidade);
			
			valorMulta = arredondar(calculoPenalidade.getPenalidade());
			
			double[] dados = new double[2];

			dados[0] = calculoPenalidade.getPercentual();
			dados[1] = valorMulta;
			
			setPorcentagemMulta( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}
		
		/**
		 * Método que executa o cálculo do valor da multa de um imposto com difeirmento de pagamento.
		 * @return <code>String</code> contendo os dados da multa DP: o precentual e o valor.
		 */
		public String[] calcularMultaDP(){
					
			// Same steps as calcularMulta, but the penalty comes from calcularDP.
			CalculoMulta calculoMulta = new CalculoMulta();
			AbstractCalculoPenalidade calculoPenalidade = new Multa();
			
			Calendar dtVlt = Calendar.getInstance();
			dtVlt.setTime(dtValidade);
			calculoPenalidade.setDtValidade(dtVlt);
			
			Calendar dtPgto = Calendar.getInstance();
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);
			
			calculoPenalidade = (AbstractCalculoPenalidade) calculoMulta.calcularDP(calculoPenalidade);
			
			valorMulta = arredondar(calculoPenalidade.getPenalidade());
			
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorMulta);
			
			setPorcentagemMulta( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}

		/**
		 * Método que executa o cálculo do valor da multa de um imposto preenchido como um TC.
		 * @return <code>String</code> contendo os dados da multa TC: o precentual e o valor.
		 */
		public String[] calcularMultaTC(){
					
			// The TC fine does not pass a validity date, so calcularDtValidade is not needed
			// before it.
			CalculoMulta calculoMulta = new CalculoMulta();
			AbstractCalculoPenalidade calculoPenalidade = new Multa();
			
			Calendar dtPgto = Calendar.getInstance();
			dtPgto.setTime(this.dtPgto);
			
			Calendar dtVcto = Calendar.getInstance();
			dtVcto.setTime(this.dtVcto);
			
			calculoPenalidade.setDtPgto(dtPgto);
			calculoPenalidade.setDtVcto(dtVcto);
			
			calculoPenalidade.setValorIss(this.valorCorrigido);
			
			calculoPenalidade = (AbstractCalculoPenalidade) calculoMulta.calcularTC(calculoPenalidade);
			
			valorMulta = arredondar(calculoPenalidade.getPenalidade());
			
			String[] dados = new String[2];

			dados[0] = doubleToString(calculoPenalidade.getPercentual());
			dados[1] = doubleToString(valorMulta);
			
			setPorcentagemMulta( new BigDecimal(calculoPenalidade.getPercentual()).setScale(2, BigDecimal.ROUND_HALF_UP));
			
			return dados;
		}
		

		/**
		 * Método que executa o cálculo do valor total a ser pago nas guias de um imposto.
		 * @return <code>String</code> contendo o valor total calculado e formatado.
		 */
		public String calcularTotal(){
			// The total sums whatever was last stored. A penalty method never called contributes
			// 0, or its value from an earlier call on this instance. A negative sum is floored at
			// zero.
			valorTotal = valorCorrigido + valorJuros + valorMulta + valorTxExpediente;
			
			if ( valorTotal<0 )
				valorTotal = 0;
						
			return doubleToString(valorTotal);
		}
		
		
		/**
		 * Método que executa o cálculo do valor total a ser pago nas guias de um imposto por estimativa.
		 * @return <code>double</code> contendo o valor total calculado.
		 */
		public double calcularTotalEstimativa(){
			// Same sum and zero floor as calcularTotal, returned as a raw double.
			valorTotal = valorCorrigido + valorJuros + valorMulta + valorTxExpediente;
			
			if ( valorTotal<0 )
				valorTotal = 0;
						
			return valorTotal;
		}
		
		/**
		 * Get method data de pagamento.
		 * @return dtPgto <code>Date</code> contendo a data de pagamento.
		 */
		public Date getDtPgto() {
			return dtPgto;
		}

		/**
		 * Set method data de pagamento.
		 * @param dtPgto <code>Date</code> contendo a data de pagamento.
		 */
		public void setDtPgto(Date dtPgto) {
			this.dtPgto = dtPgto;
		}

		/**
		 * Get method data de referencia.
		 * @return <code>Date</code> contendo a data de referencia.
		 */
		public Date getMesReferencia() {
			return mesReferencia;
		}

		/**
		 * Set method data de referencia.
		 * @param mesReferencia <code>Date</code> contendo a data de referencia.
		 */
		public void setMesReferencia(Date mesReferencia) {
			this.mesReferencia = mesReferencia;
		}

		/**
		 * Get method feriados.
		 * @return <code>Date[]</code> contendo a lista de feriados.
		 */
		public Date[] getFeriados() {
			return feriados;
		}

		/**
		 * Set method feriados.
		 * @param feriados <code>Date[]</code> contendo a lista de feriados.
		 */
		public void setFeriados(Date[] feriados) {
			this.feriados = feriados;
		}

		/**
		 * Get method indices de correçao.
		 * @return <code>double[]</code> contendo os indices de correçao.
		 */
		public double[] getIndicesCorrecao() {
			return indicesCorrecao;
		}

		/**
		 * Set method indices de correçao.
		 * @param indicesCorrecao <code>double[]</code> contendo os indices de correçao.
		 */
		public void setIndicesCorrecao(double[] indicesCorrecao) {
			this.indicesCorrecao = indicesCorrecao;
		}

		/**
		 * Get method base de calculo.
		 * @return <code>double</code> contendo o valor da base de calculo.
		 */
		public double getBaseCalculo() {
			return baseCalculo;
		}

		/**
		 * Set method base de calculo.
		 * @param baseCalculo <code>double</code> contendo o valor da base de calculo.
		 */
		public void setBaseCalculo(double baseCalculo) {
			this.baseCalculo = baseCalculo;
		}

		/**
		 * Get method valor da taxa de expediente.
		 * @return <code>String</code> contendo o valor da taxa de expediente.
		 */
		public String getValorTxExpediente() {
			// Returns formatted text, although the setter takes a double.
			return doubleToString(valorTxExpediente);
		}

		/**
		 * Set method valor da taxa de expediente.
		 * @param valorTxExpediente <code>double</code> contendo o valor da taxa de expediente.
		 */
		public void setValorTxExpediente(double valorTxExpediente) {
			this.valorTxExpediente = valorTxExpediente;
		}

		/**
		 * Get method compensação.
		 * @return <code>double</code> contendo o valor da compensação.
		 */
		public double getCompensacao() {
			return compensacao;
		}

		/**
		 * Set method compensação.
		 * @param compensacao <code>double</code> contendo o valor da compensação.
		 */
		public void setCompensacao(double compensacao) {
			this.compensacao = compensacao;
		}

		/**
		 * Get method incentivo.
		 * @return <code>double</code> contendo o valor do incentivo.
		 */
		public double getIncentivo() {
			return incentivo;
		}

		/**
		 * Set method incentivo.
		 * @param incentivo <code>double</code> contendo o valor do incentivo.
		 */
		public void setIncentivo(double incentivo) {
			this.incentivo = incentivo;
		}

		/**
		 * Get method dedução.
		 * @return <code>double</code> contendo o valor da dedução.
		 */
		public double getDeducao() {
			return deducao;
		}

		/**
		 * Set method dedução.
		 * @param deducao <code>double</code> contemdo o valor da dedução.
		 */
		public void setDeducao(double deducao) {
			this.deducao = deducao;
		}

		/**
		 * Get method valor de ISS.
		 * @return <code>double</code> contendo o valor do ISS.
		 */
		public double getIss() {
			return iss;
		}

		/**
		 * Set method ISS.
		 * @param iss <code>double</code> contendo o valor do ISS.
		 */
		public void setIss(double iss) {
			this.iss = iss;
		}

		/**
		 * Método que executar o calculo base do iss.
		 * @param aliquota Alíquota, em percentual quando maior que 1 ou em fração caso contrário.
		 * @param base Valor sobre o qual a alíquota é aplicada.
		 * @return <code>double</code> com o valor do ISS arredondado.
		 */
		public static double calculaISS(double aliquota, double base){
			// A rate above 1 is read as a percentage and a rate of 1 or less as a fraction. Rate 5
			// or 0.05 on base 1000 both give 50.00. Exactly 1 means the whole base, so a 1% rate
			// must be passed as 0.01.
			if ( aliquota>1 )
				return arredondar( base * ( aliquota/100 ) );
			else			
				return arredondar( base * aliquota );
		}
		
		/**
		 * Método utilitario para arredondar um valor decimal.
		 * @param valor Valor a ser arredondado.
		 * @return <code>double</code> com o valor arredondado.
		 */
		private static double arredondar(double valor) {

			// The value goes through String.valueOf so that the decimal text is rounded, not the
			// binary expansion. For example, 2.675 becomes 2.68, while new BigDecimal(2.675) holds
			// 2.67499999... and would round to 2.67.
			return new BigDecimal(String.valueOf(valor)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}

		/**
		 * Get method data de vencimento.
		 * @return <code>Date</code> contendo a data de vencimento.
		 */
		public Date getDtVcto() {
			return dtVcto;
		}

		/**
		 * Set method data de vencimento.
		 * @param dtVcto <code>Date</code> contendo a data de vencimento.
		 */
		public void setDtVcto(Date dtVcto) {
			this.dtVcto = dtVcto;
		}

		/**
		 * Get method valor corrigido.
		 * @return <code>double</code> contendo o valor corrigido.
		 */
		public double getValorCorrigido() {
			return valorCorrigido;
		}

		/**
		 * Set method valor corrigido.
		 * @param valorCorrigido <code>double</code> contendo o valor corrigido.
		 */
		public void setValorCorrigido(double valorCorrigido) {
			this.valorCorrigido = valorCorrigido;
		}

		/**
		 * Get method valor dos juros.
		 * @return <code>double</code> contendo o valor dos juros.
		 */
		public double getValorJuros() {
			return valorJuros;
		}

		/**
		 * Set method valor dos juros.
		 * @param valorJuros <code>double</code> contendo o valor dos juros.
		 */
		public void setValorJuros(double valorJuros) {
			this.valorJuros = valorJuros;
		}

		/**
		 * Get method valor da multa.
		 * @return <code>double</code> contendo o valor da multa.
		 */
		public double getValorMulta() {
			return valorMulta;
		}

		/**
		 * Set method valor da multa.
		 * @param valorMulta <code>double</code> contendo o valor da multa.
		 */
		public void setValorMulta(double valorMulta) {
			this.valorMulta = valorMulta;
		}

		/**
		 * Get method valor de correção.
		 * @return <code>BigDecimal</code> valor de correção.
		 */
		public BigDecimal getValorCorrecaoT() {
			return valorCorrecaoT;
		}

		/**
		 * Set method valor de correção.
		 * @param valorCorrecaoT <code>BigDecimal</code> valor de correção.
		 */
		public void setValorCorrecaoT(BigDecimal valorCorrecaoT) {
			this.valorCorrecaoT = valorCorrecaoT;
		}

		/**
		 * Get method porcentagem dos juros.
		 * @return <code>BigDecimal</code> porcentagem dos juros.
		 */
		public BigDecimal getPorcentagemJuros() {
			// Never returns null. Before any interest calculation this stores and returns zero.
			if( porcentagemJuros == null ){
					porcentagemJuros = BigDecimal.ZERO;
			}
			
			return porcentagemJuros;
		}

		/**
		 * Set method porcentagem dos juros.
		 * @param porcentagemJuros <code>BigDecimal</code> porcentagem dos juros.
		 */
		public void setPorcentagemJuros(BigDecimal porcentagemJuros) {
			this.porcentagemJuros = porcentagemJuros;
		}

		/**
		 * Get method porcentagem da multa.
		 * @return <code>BigDecimal</code> contendo a porcentagem da multa.
		 */
		public BigDecimal getPorcentagemMulta() {
			
			// Never returns null. Before any fine calculation this stores and returns zero.
			if( porcentagemMulta == null){
			
				porcentagemMulta = BigDecimal.ZERO;
			}
			
			return porcentagemMulta;
		}

		/**
		 * Set method porcentagem da multa.
		 * @param porcentagemMulta <code>BigDecimal</code> contendo a porcentagem da multa.
		 */
		public void setPorcentagemMulta(BigDecimal porcentagemMulta) {
			this.porcentagemMulta = porcentagemMulta;
		}

		public Date getDtEvento() {
			return dtEvento;
		}

		public void setDtEvento(Date dtEvento) {
			this.dtEvento = dtEvento;
		}

}
