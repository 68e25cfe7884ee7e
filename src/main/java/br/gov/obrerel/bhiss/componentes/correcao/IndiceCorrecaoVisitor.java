package br.gov.obrerel.bhiss.componentes.correcao;

public interface IndiceCorrecaoVisitor {
    
    public Object calcular(IndiceCorrecaoVisitable visitable);

}
