/*
 * Builds a 44-digit numeric payment code from an amount, payment date, due date, tax type,
 * registration number and guide number, in three layouts that differ in how registration, guide
 * and an optional credit code fill the tail. Each layout first checks valida, assembles a 43-digit
 * string, asks CalculosDV for a modulo-10 digit inserted after the third character, then splits
 * the result into four 11-digit blocks, each with its own modulo-10 digit for the formatted form.
 * All fields must be set before generating, or null is returned. Generation strips slashes from
 * inscMunicipal in place.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.codigobarras;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DadosCodBarras {
	
	/**
	 * Two-digit codes; tipoImposto is appended as its decimal text, so a value outside 10 to 99
	 * changes the total length and shifts every later position.
	 */
	public static final int TIPO_ISS_PROPRIO = 61;
	public static final int TIPO_ISS_RETIDO = 62;
	public static final int TIPO_ISS_ESTIMATIVA = 63;
	public static final int TIPO_ISS_PROPRIO_DIVERSAO = 64;
	
	public static final int TIPO_ISS_RETIDO_DIVERSAO = 65;
	
	public static final int TIPO_ISS_SPL = 66;
	
	public static final int TIPO_ISS_PROPRIO_TRANSPORTE = 67;
	public static final int TIPO_ISS_RETIDO_TRANSPORTE = 68;
	
	public static final int TIPO_ISS_MOVIMENTO_SIMPLES = 69;
	
	public static final int TIPO_ISS_DESIF = 50;
	
	/**
	 * Kept as a double; DecimalFormat rounds it to two decimals, half-even by default, when a code
	 * is built.
	 */
	private double valorAPagar;
	private Date dataVencimento;
	private int tipoImposto;
	private String inscMunicipal;
	private Date dataPagamento;
	private Long numeroGuia;
	
	//valida presença dos parametros obrigatórios
	public boolean valida(){
		boolean flgvalido = false;
		
		// A zero amount or guide number fails while negative values pass; tipoImposto is not
		// checked, so an unset type joins the code as "0".
		if( (this.dataVencimento != null) && (this.valorAPagar != 0) && (this.inscMunicipal != null) && (this.dataPagamento != null) && (this.numeroGuia != null) && (this.numeroGuia != 0)){
			flgvalido = true;
		}
		
		return flgvalido;
	}
	
	/**
	 * Tax layout: the registration number is copied whole after slash removal and the guide number
	 * is padded to at least three digits.
	 */
	private String calcularCodigoBarras(final boolean onlyNumeric){
		if(valida()){
			DecimalFormat valorAPagarFormatado = new DecimalFormat("000000000.00");
			DecimalFormat numGuiaFormatado = new DecimalFormat("000");
			DecimalFormat qtdMesesAtrasoFormatado = new DecimalFormat("00");
			
			// With a comma decimal separator, 1234.56 formats as "000001234,56" and becomes
			// "00000123456"; the 7/4 split is rejoined unchanged, giving 11 amount digits.
			String valor = valorAPagarFormatado.format(valorAPagar).replace(",", "");
			String valorInteiro = valor.substring(0, 7);
			String valorDecimal = valor.substring(7);
			
			SimpleDateFormat ano = new SimpleDateFormat("yyyy");
			SimpleDateFormat diaMes = new SimpleDateFormat("MMdd");
			// The year is split after its third digit and rejoined as is, then followed by month
			// and day, giving eight date digits.
			String ano1 = ano.format(this.dataPagamento);
			String ano1a = ano1.substring(0,3);
			String ano1b = ano1.substring(3);
			String diaMes1 = diaMes.format(this.dataPagamento);
			
			// Only a slash after position 0 triggers removal, and the field itself is overwritten,
			// so later reads of inscMunicipal see the stripped value.
			if(this.inscMunicipal.indexOf("/")>0){
				this.inscMunicipal = this.inscMunicipal.replace("/", "");
			}
			
			// Two digits for counts 0 to 99; a larger count adds a digit and a negative one adds a
			// minus sign.
			String qtdMeses1 = qtdMesesAtrasoFormatado.format(  calcularMesesAtraso() );
			String cod1 = numGuiaFormatado.format(this.numeroGuia);
			
			// Prefix, amount, the four-digit literal, date and type take 28 digits and months plus
			// guide take 5, so inscMunicipal must supply 10 digits to make the 43 that
			// calcularDvBarra reads.
			String codCompleto = "816" + valorInteiro + valorDecimal + "0521" + ano1a + ano1b + diaMes1 + this.tipoImposto + this.inscMunicipal + qtdMeses1  + cod1;
			
			CalculosDV calculosDigitoVerificador = new CalculosDV();
			String DV1 = calculosDigitoVerificador.calcularDvBarra(43, codCompleto);
			
			// Inserting the digit after the third character gives 44 characters, which the four
			// slices below need.
			String codigoBarras = codCompleto.substring(0, 3).concat(DV1).concat(codCompleto.substring(3));
			
			String cb1 = codigoBarras.substring(0, 11);
			String cb2 = codigoBarras.substring(11, 22);
			String cb3 = codigoBarras.substring(22, 33);
			String cb4 = codigoBarras.substring(33, 44);
			
			// These block digits appear only in the formatted output; the numeric form carries
			// just the inserted general digit.
			String DVcb1 = calculosDigitoVerificador.calcularDvBarra(11, cb1);
			String DVcb2 = calculosDigitoVerificador.calcularDvBarra(11, cb2);
			String DVcb3 = calculosDigitoVerificador.calcularDvBarra(11, cb3);
			String DVcb4 = calculosDigitoVerificador.calcularDvBarra(11, cb4);
			
			String code;
			
			// The numeric form is the 44 digits; the formatted form appends "-d " to each block,
			// trailing space included.
			if (onlyNumeric){//somente números
				code = cb1.concat(cb2).concat(cb3).concat(cb4);
			}else{//Splitado
				code = cb1.concat("-" + DVcb1 + " ").concat(cb2).concat("-" + DVcb2 + " ").concat(cb3).concat("-" + DVcb3 + " ").concat(cb4).concat("-" + DVcb4 + " ");
			}
			
			return code;
		}
		
		return null;
	}
	/**
	 * Siatu layout: a four-digit guide number and the first nine registration characters, or a
	 * credit code in place of type, registration, months and guide.
	 */
	private String calcularCodigoBarrasSiatu(final boolean onlyNumeric, String codCredito){
		if(valida()){
			DecimalFormat valorAPagarFormatado = new DecimalFormat("000000000.00");
			DecimalFormat numGuiaFormatado = new DecimalFormat("0000");
			DecimalFormat qtdMesesAtrasoFormatado = new DecimalFormat("00");
			
			String valor = valorAPagarFormatado.format(valorAPagar).replace(",", "");
			String valorInteiro = valor.substring(0, 7);
			String valorDecimal = valor.substring(7);
			
			SimpleDateFormat ano = new SimpleDateFormat("yyyy");
			SimpleDateFormat diaMes = new SimpleDateFormat("MMdd");
			String ano1 = ano.format(this.dataPagamento);
			String ano1a = ano1.substring(0,3);
			String ano1b = ano1.substring(3);
			String diaMes1 = diaMes.format(this.dataPagamento);
			
			if(this.inscMunicipal.indexOf("/")>0){
				this.inscMunicipal = this.inscMunicipal.replace("/", "");
			}
			
			// Fewer than nine characters after slash removal makes substring throw; anything past
			// the ninth is dropped.
			String inscMun = inscMunicipal.substring(0, 4);
			String inscMun2 = inscMunicipal.substring(4, 9);
			
			String qtdMeses1 = qtdMesesAtrasoFormatado.format(  calcularMesesAtraso() );
			String cod1 = numGuiaFormatado.format(this.numeroGuia);
			
			String codCompleto = null;
			
			// A null or empty codCredito selects the tax layout, which totals 26 + 2 + 9 + 2 + 4 =
			// 43 digits; otherwise codCredito plus four zeros must supply 17, so it needs 13
			// digits.
			if ( (codCredito== null) || (codCredito.isEmpty()) || (codCredito.equals("")) )  {
				codCompleto = "816" + valorInteiro + valorDecimal + "0521" + ano1a + ano1b + diaMes1 + this.tipoImposto + inscMun + inscMun2 + qtdMeses1  + cod1;
			} else {
				codCompleto = "816" + valorInteiro + valorDecimal + "0521" + ano1a + ano1b + diaMes1 + codCredito + "0000" ;
			}
			
			CalculosDV calculosDigitoVerificador = new CalculosDV();
			String DV1 = calculosDigitoVerificador.calcularDvBarra(43, codCompleto);
			
			String codigoBarras = codCompleto.substring(0, 3).concat(DV1).concat(codCompleto.substring(3));
			
			String cb1 = codigoBarras.substring(0, 11);
			String cb2 = codigoBarras.substring(11, 22);
			String cb3 = codigoBarras.substring(22, 33);
			String cb4 = codigoBarras.substring(33, 44);
			
			String DVcb1 = calculosDigitoVerificador.calcularDvBarra(11, cb1);
			String DVcb2 = calculosDigitoVerificador.calcularDvBarra(11, cb2);
			String DVcb3 = calculosDigitoVerificador.calcularDvBarra(11, cb3);
			String DVcb4 = calculosDigitoVerificador.calcularDvBarra(11, cb4);
			
			String code;
			
			if (onlyNumeric){//somente números
				code = cb1.concat(cb2).concat(cb3).concat(cb4);
			}else{//Splitado
				code = cb1.concat("-" + DVcb1 + " ").concat(cb2).concat("-" + DVcb2 + " ").concat(cb3).concat("-" + DVcb3 + " ").concat(cb4).concat("-" + DVcb4 + " ");
			}
			
			return code;
		}
		
		return null;
	}
	
	/**
	 * Same tax layout as the Siatu branch without a credit code: the first nine registration
	 * characters and a four-digit guide number.
	 */
	private String calcularCodigoBarrasDP(final boolean onlyNumeric){
		if(valida()){
			DecimalFormat valorAPagarFormatado = new DecimalFormat("000000000.00");
			DecimalFormat numGuiaFormatado = new DecimalFormat("0000");
			DecimalFormat qtdMesesAtrasoFormatado = new DecimalFormat("00");
			
			String valor = valorAPagarFormatado.format(valorAPagar).replace(",", "");
			String valorInteiro = valor.substring(0, 7);
			String valorDecimal = valor.substring(7);
			
			SimpleDateFormat ano = new SimpleDateFormat("yyyy");
			SimpleDateFormat diaMes = new SimpleDateFormat("MMdd");
			String ano1 = ano.format(this.dataPagamento);
			String ano1a = ano1.substring(0,3);
			String ano1b = ano1.substring(3);
			String diaMes1 = diaMes.format(this.dataPagamento);
			
			if(this.inscMunicipal.indexOf("/")>0){
				this.inscMunicipal = this.inscMunicipal.replace("/", "");
			}
			
			String inscMun = inscMunicipal.substring(0, 4);
			String inscMun2 = inscMunicipal.substring(4, 9);
			
			String qtdMeses1 = qtdMesesAtrasoFormatado.format(  calcularMesesAtraso() );
			String cod1 = numGuiaFormatado.format(this.numeroGuia);
			
			String codCompleto = "816" + valorInteiro + valorDecimal + "0521" + ano1a + ano1b + diaMes1 + this.tipoImposto + inscMun + inscMun2 + qtdMeses1  + cod1;
			
			CalculosDV calculosDigitoVerificador = new CalculosDV();
			String DV1 = calculosDigitoVerificador.calcularDvBarra(43, codCompleto);
			
			String codigoBarras = codCompleto.substring(0, 3).concat(DV1).concat(codCompleto.substring(3));
			
			String cb1 = codigoBarras.substring(0, 11);
			String cb2 = codigoBarras.substring(11, 22);
			String cb3 = codigoBarras.substring(22, 33);
			String cb4 = codigoBarras.substring(33, 44);
			
			String DVcb1 = calculosDigitoVerificador.calcularDvBarra(11, cb1);
			String DVcb2 = calculosDigitoVerificador.calcularDvBarra(11, cb2);
			String DVcb3 = calculosDigitoVerificador.calcularDvBarra(11, cb3);
			String DVcb4 = calculosDigitoVerificador.calcularDvBarra(11, cb4);
			
			String code;
			
			if (onlyNumeric){//somente números
				code = cb1.concat(cb2).concat(cb3).concat(cb4);
			}else{//Splitado
				code = cb1.concat("-" + DVcb1 + " ").concat(cb2).concat("-" + DVcb2 + " ").concat(cb3).concat("-" + DVcb3 + " ").concat(cb4).concat("-" + DVcb4 + " ");
			}
			
			return code;
		}
		
		return null;
	}
	
	/**
	 * Layout for the DP entry points: registration characters 1 to 9 with the first skipped,
	 * months from calcularMesesAtrasoDP, and a tail taken either from the guide number or from
	 * numeroquitacao.
	 */
	private String calcularCodigoBarrasDP(final boolean onlyNumeric, final boolean incluiMesAtual,final String numeroquitacao){
	
		
		
		if(valida()){
			DecimalFormat valorAPagarFormatado = new DecimalFormat("000000000.00");
			DecimalFormat numGuiaFormatado = new DecimalFormat("0000");
			DecimalFormat qtdMesesAtrasoFormatado = new DecimalFormat("00");
		SimpleDateFormat ano = new SimpleDateFormat("yyyy");
			SimpleDateFormat diaMes = new SimpleDateFormat("MMdd");
			
			
			String valor = valorAPagarFormatado.format(valorAPagar).replace(",", "");
			String valorInteiro = valor.substring(0, 7);
			String valorDecimal = valor.substring(7);
			
			String ano1 = ano.format(this.dataPagamento);
			String ano1a = ano1.substring(0,3);
			String ano1b = ano1.substring(3);
			String diaMes1 = diaMes.format(this.dataPagamento);
			
			if(this.inscMunicipal.indexOf("/")>0){
				this.inscMunicipal = this.inscMunicipal.replace("/", "");
			}
			
			// Takes characters 1 to 9, nine in all, so at least ten characters must remain after
			// slash removal.
			String inscMun = inscMunicipal.substring(1, 4);
			String inscMun2 = inscMunicipal.substring(4, 10);
			
			String qtdMeses1 = qtdMesesAtrasoFormatado.format(  calcularMesesAtrasoDP(incluiMesAtual) );
			
			String cod1;
				// Without the current month, numeroquitacao must hold at least one slash,
				// otherwise split[1] throws; its first two parts are joined and need four digits
				// between them to keep the 43-digit total.
				if(incluiMesAtual)
						cod1 = numGuiaFormatado.format(this.numeroGuia);
					else{
						String[] split = numeroquitacao.split("/");
							cod1 = split[0] + split[1];
					}
			String codCompleto = "816" + valorInteiro + valorDecimal + "0521" + ano1a + ano1b + diaMes1 + this.tipoImposto + inscMun + inscMun2 + qtdMeses1  + cod1;
			
			CalculosDV calculosDigitoVerificador = new CalculosDV();
			String DV1 = calculosDigitoVerificador.calcularDvBarra(43, codCompleto);
			
			String codigoBarras = codCompleto.substring(0, 3).concat(DV1).concat(codCompleto.substring(3));
			
			String cb1 = codigoBarras.substring(0, 11);
			String cb2 = codigoBarras.substring(11, 22);
			String cb3 = codigoBarras.substring(22, 33);
			String cb4 = codigoBarras.substring(33, 44);
			
			String DVcb1 = calculosDigitoVerificador.calcularDvBarra(11, cb1);
			String DVcb2 = calculosDigitoVerificador.calcularDvBarra(11, cb2);
			String DVcb3 = calculosDigitoVerificador.calcularDvBarra(11, cb3);
			String DVcb4 = calculosDigitoVerificador.calcularDvBarra(11, cb4);
			
			String code;
			
			if (onlyNumeric){//somente números
				code = cb1.concat(cb2).concat(cb3).concat(cb4);
			}else{//Splitado
				code = cb1.concat("-" + DVcb1 + " ").concat(cb2).concat("-" + DVcb2 + " ").concat(cb3).concat("-" + DVcb3 + " ").concat(cb4).concat("-" + DVcb4 + " ");
			}
			
			return code;
		}
		
		return null;
	}
	public String gerarCodigoCompleto(){
		return calcularCodigoBarras(false);
	}
	
	public String gerarCodigoCompletoSiatu(String codCredito){
		return calcularCodigoBarrasSiatu(false, codCredito);
	}
	
		/**
		 * The Boolean is unboxed on the call, so null throws a NullPointerException.
		 */
		public String gerarCodigoCompletoDP(final Boolean incluiMesAtual,final String numeroquitacao){
		return calcularCodigoBarrasDP(false, incluiMesAtual,numeroquitacao);
	}
	
	
	public String gerarCodigoNumerico(){
		return calcularCodigoBarras(true);
	}
	
	public String gerarCodigoNumericoSiatu(String codCredito){
		return calcularCodigoBarrasSiatu(true, codCredito);
	}
	
	public String gerarCodigoNumericoDP(final Boolean incluiMesAtual,final String numeroquitacao){
		return calcularCodigoBarrasDP(true, incluiMesAtual,numeroquitacao);
	}
	
	/**
	 * Counts calendar months from due month to payment month inclusive, ignoring days; due in
	 * November and paid in February of the next year gives 1 - 10 + 1 = -8 plus 12, so 4. Paying
	 * in the due month gives 1, and a payment month before the due month gives 0 or less.
	 */
	private int calcularMesesAtraso(){
		int mesesAtraso=0;
		Calendar dtVenc = Calendar.getInstance();
		dtVenc.setTime(dataVencimento);
		
		Calendar dtPag = Calendar.getInstance();
		dtPag.setTime(dataPagamento);
		
		dtVenc.set(Calendar.DAY_OF_MONTH, 1);
		dtPag.set(Calendar.DAY_OF_MONTH, 1);
		
		// Calendar.MONTH is zero-based, January being 0; only differences are used, so the base
		// does not change the result.
		int dtVencMonth = dtVenc.get(Calendar.MONTH);
		int dtPagMonth = dtPag.get(Calendar.MONTH);
		
		int mes = (dtPagMonth - dtVencMonth) + 1 ;
		int ano = dtPag.get(Calendar.YEAR) - dtVenc.get(Calendar.YEAR);
		
		if (ano==0) {
			mesesAtraso = mes;
		} else {
			mesesAtraso =  (ano * 12) + mes;
		}
		
		return mesesAtraso;
	}
	/**
	 * Same count as calcularMesesAtraso, one lower when incluiMesAtual is false, so paying in the
	 * due month yields 0; a null flag throws on unboxing.
	 */
	private int calcularMesesAtrasoDP(final Boolean incluiMesAtual){
		int mesesAtraso=0;
		int mes;
		Calendar dtVenc = Calendar.getInstance();
		dtVenc.setTime(this.dataVencimento);
		
		Calendar dtPag = Calendar.getInstance();
		dtPag.setTime(this.dataPagamento);
		
		dtVenc.set(Calendar.DAY_OF_MONTH, 1);
		dtPag.set(Calendar.DAY_OF_MONTH, 1);
		
		int dtVencMonth = dtVenc.get(Calendar.MONTH);
		int dtPagMonth = dtPag.get(Calendar.MONTH);
		
		if(incluiMesAtual)
		mes =  dtPagMonth - dtVencMonth + 1;
		else
			mes =  dtPagMonth - dtVencMonth;
		
		
		
		int ano = dtPag.get(Calendar.YEAR) - dtVenc.get(Calendar.YEAR);
		
		if (ano==0) {
			mesesAtraso = mes;
		} else {
			mesesAtraso =  (ano * 12) + mes;
		}
		
		return mesesAtraso;
	}

	public Date getDataPagamento() {
		return dataPagamento;
	}


	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}


	/**
	 * After any code generation this returns the value with slashes removed.
	 */
	public String getInscMunicipal() {
		return inscMunicipal;
	}


	public void setInscMunicipal(String inscMunicipal) {
		this.inscMunicipal = inscMunicipal;
	}


	public Long getNumeroGuia() {
		return numeroGuia;
	}


	public void setNumeroGuia(Long numeroGuia) {
		this.numeroGuia = numeroGuia;
	}


	public int getTipoImposto() {
		return tipoImposto;
	}


	public void setTipoImposto(int tipoImposto) {
		this.tipoImposto = tipoImposto;
	}


	public double getValorAPagar() {
		return valorAPagar;
	}


	/**
	 * An amount of exactly 0 makes valida fail and every generator return null.
	 */
	public void setValorAPagar(double valorAPagar) {
		this.valorAPagar = valorAPagar;
	}


	public Date getDataVencimento() {
		return dataVencimento;
	}


	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	
}
