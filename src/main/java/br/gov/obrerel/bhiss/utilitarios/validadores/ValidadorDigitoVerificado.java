package br.gov.obrerel.bhiss.utilitarios.validadores;

/**
 * Valida numeros com formato e DV (inscricao, CNPJ, CPF e processo).
 */
public class ValidadorDigitoVerificado extends Validador {
	
    /**
     * Verifica consistencia do numero com o DV.
     * @return <CODE>true</CODE> SE <CODE>numero</CODE> for realmente verdadeiro.
     */
	public static boolean checkDV(String tipo, String numero) {
		String numeroSemMascara = retirarMascara(numero);
		if (!((tipo.equals("insc") && numeroSemMascara.length() == 10) 
		 ||  (tipo.equals("cnpj") && numeroSemMascara.length() == 14) 
		 ||  (tipo.equals("cpf") && numeroSemMascara.length() == 11) 			 
	     ||  (tipo.equals("prc") && numeroSemMascara.length() == 12))) 
			return false; // formato invalido
	
    	return calcDV(numeroSemMascara).equals(numeroSemMascara); 
	}
	
	private static String calcDV(String valor) {
		
        int qtdDVs = 1;			
		int indice;
		int mult = 0;				
		int somaDV = 0;
		
		// Ten-digit numbers carry one check digit, longer ones two; the second is computed over
		// the base plus the first.
		if (valor.length() >= 11) qtdDVs = 2;
		
		String base = valor.substring(0, valor.length()-qtdDVs);
		
		for (int i=1; i<=qtdDVs; i++) {
			
			somaDV = 0;
			mult = 2;
			
			for (indice=base.length(); indice>=1; indice--) {
								
				// Only 11-digit CPF weights keep rising (2 to 11); other lengths cycle 2 to 9.
				if(valor.length() != 11){				
					if (mult == 10) mult = 2;
				}			
				
			    somaDV += Integer.valueOf(
			    	base.substring(indice-1, indice)).intValue() * mult++;
			}					   	
		    
		    if (valor.length() == 11){
                // Example: a sum of 100 gives 1000 % 11 = 10, which becomes digit 0.
                int resto = (somaDV * 10) % 11;
			    if (resto == 10)
			    	base += "0";
			    else
			    	base += resto;
			}
			else{		
				int resto = somaDV % 11;
				// Remainder 1 yields "X" only for 10-digit inscricao.
				if (resto == 10)
					base += "1";
				else if (resto==1)
					if(valor.length() == 10)
						base += "X";
					else
						base += "0";
				else if (resto==0)
					base += "0";
				else
					base += String.valueOf(11 - resto);	
			}   						  
		}	
		
		return base;
	}
	
	
	/**
	 * Prints the check result for sample process numbers built from repeated digits.
	 * @param args Not used.
	 */
	public static void main(String[] args){
		String numero = "";
		// i is decremented first, giving "139999999999" down to "130000000000".
		for(int i = 10; i > 0; ){
			numero = "13";
			i--;
			while(numero.length() < 12)
			  numero = numero.concat(String.valueOf(i));
			System.out.println(checkDV("prc",numero));
		}
	}
}
