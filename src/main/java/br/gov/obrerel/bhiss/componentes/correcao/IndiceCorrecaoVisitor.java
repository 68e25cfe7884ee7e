/*
 * Calculator side of the correction visitor: a CalculoInterface over IndiceCorrecaoVisitable that
 * computes on it and returns Object.
 */
package br.gov.obrerel.bhiss.componentes.correcao;

import br.gov.obrerel.bhiss.componentes.CalculoInterface;

public interface IndiceCorrecaoVisitor extends CalculoInterface<IndiceCorrecaoVisitable> {
    
    public Object calcular(IndiceCorrecaoVisitable visitable);

}
