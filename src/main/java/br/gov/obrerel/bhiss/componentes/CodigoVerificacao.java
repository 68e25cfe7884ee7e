package br.gov.obrerel.bhiss.componentes;

import br.gov.obrerel.bhiss.utilitarios.ProtocoloUtil;

import java.math.BigInteger;

/**
 * Classe utilitária.
 */
public class CodigoVerificacao {

    /** The cnpj. */
    private String cnpj;

    /** The im. */
    private String im;

    /** The numero. */
    private BigInteger numero;

    /** The id. */
    private Long id;

    /**
     * Instancia a classe.
     *
     * @param cnpj
     *            the cnpj
     * @param im
     *            the im
     * @param numero
     *            the numero
     * @param id
     *            the id
     */
    public CodigoVerificacao(String cnpj, String im, BigInteger numero, Long id) {
        this.cnpj = cnpj;
        this.im = im;
        this.numero = numero;
        this.id = id;
    }

    /**
     * Gera o código de segurança para nota fiscal.
     *
     * @param numero
     *            the numero
     * @param cnpj
     *            the cnpj
     * @param im
     *            the im
     * @param id
     *            the id
     * @return the codigo seguranca
     */
    public static String getCodigoSeguranca(BigInteger numero, String cnpj, String im, Long id) {
    	int s = 1, h = 31;
    	
        String codigoSeguranca  = null;
        StringBuilder parametros = new StringBuilder();
        
        parametros.append(cnpj).append(im).append(numero).append(id);

        
        for (char c : parametros.toString().toCharArray())
            s = h * s + c;
        
        codigoSeguranca = Integer.toHexString(h + s);
        
         if(codigoSeguranca.length() < 8){
        	 String codcomplemento = ProtocoloUtil.gerarSenhaAleatoria(8-codigoSeguranca.length());
        	 codigoSeguranca=codcomplemento+codigoSeguranca;
         }
		return codigoSeguranca;
    }
    /**
     * Gera o código de verificação para nfs-e.
     *
     * @return the string
     */
    public String gerarCodigoVerificacao() {
        return CodigoVerificacao.getCodigoSeguranca(this.numero, this.cnpj, this.im, this.id);
    }

    /**
     * Recupera a propriedade cnpjPrestadorNfse.
     *
     * @return the cnpjPrestadorNfse
     */
    public String getCnpjPrestadorNfse() {
        return cnpj;
    }

    /**
     * Seta a propriedade cnpjPrestadorNfse.
     *
     * @param cnpjPrestadorNfse
     *            the cnpjPrestadorNfse to set
     */
    public void setCnpjPrestadorNfse(String cnpjPrestadorNfse) {
        this.cnpj = cnpjPrestadorNfse;
    }

    /**
     * Recupera a propriedade im.
     *
     * @return the im
     */
    public String getIm() {
        return im;
    }

    /**
     * Seta a propriedade im.
     *
     * @param im
     *            the im to set
     */
    public void setIm(String im) {
        this.im = im;
    }

    /**
     * Recupera a propriedade numero.
     *
     * @return the numero
     */
    public BigInteger getNumero() {
        return numero;
    }

    /**
     * Seta a propriedade numero.
     *
     * @param numero
     *            the numero to set
     */
    public void setNumero(BigInteger numero) {
        this.numero = numero;
    }
}
