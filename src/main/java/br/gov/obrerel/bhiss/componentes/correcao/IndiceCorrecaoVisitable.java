/*
 * Lets a correction value hand itself to an IndiceCorrecaoVisitor for computation.
 */
package br.gov.obrerel.bhiss.componentes.correcao;

public interface IndiceCorrecaoVisitable {

    public Object calcular(IndiceCorrecaoVisitor visitor);

}
