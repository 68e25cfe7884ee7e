/*
 * Computes one check digit over a string of decimal digits read right to left: weights cycling 2
 * to 9 with modulo 11, or alternating 2 and 1 with modulo 10.
 */
package br.gov.obrerel.bhiss.componentes.guiaiss.codigobarras;

public class CalculosDV {
	
	public int CalcularDvGuia(String numero){
		int Dv;
		int soma;
		int digito;
		int multiplicador;
		soma = 0;multiplicador = 2;
		for(int i=numero.length()-1; i >= 0; i--) {
			soma = soma + (multiplicador * Integer.parseInt(numero.substring(i,i+1)));
			System.out.println(soma);
			if(++multiplicador>9) multiplicador = 2;
		}
		// Remainders 0 and 1 both give 0, keeping the result to one digit; remainder 3 gives 8.
		digito = soma % 11;
		
		if ((digito == 0) || (digito == 1)){//11-(digito)
			Dv = 0;
		}else{
			Dv = 11-digito;
		}
		return Dv; 
	}
	private Double truncate(double num) {
		  double ret;
		  ret = (double)((long)(num * 100))/100;
		  return ret;
	}
	
	public String calcularDvBarra(final int posicaoFinal, final String cod) {
		int Dv;
		int soma;
		int digito;
		int produto = 0;
		boolean intercalando = false;
		soma = 0;
		
		for(int i=posicaoFinal-1; i >= 0;i--) {
			if(!intercalando){
				intercalando = true;
				produto = Integer.parseInt(cod.substring(i,i+1)) * 2;
			}else{
				intercalando = false;
				produto = Integer.parseInt(cod.substring(i,i+1));
			}
			// Sums the product's tens and units; for "79", 9 doubles to 18 and counts 1+8, plus 7,
			// totals 16, so the digit is 4.
			soma = soma + truncate(produto/10).intValue() + (produto%10);
		}
		digito = soma % 10;
		
		if (digito == 0){
			Dv = 0;
		}else{
			Dv = 10-digito;
		}
		return String.valueOf(Dv);
	}

}
