/*
 * Applies a list of percentage indices cumulatively to a value, once in double arithmetic and once
 * in BigDecimal, on the same IndiceCorrecao, storing the corrected value and the difference from
 * the original. Inputs that are not IndiceCorrecao are returned unchanged; otherwise the updated
 * input object itself is returned.
 */
package br.gov.obrerel.bhiss.componentes.correcao;

import java.math.BigDecimal;

public class CalculoIndiceCorrecao implements IndiceCorrecaoVisitor {

    public CalculoIndiceCorrecao() {
    }

    public Object calcular(IndiceCorrecaoVisitable visitable) {

        if (visitable instanceof IndiceCorrecao) {

            IndiceCorrecao indiceCorrecao = (IndiceCorrecao) visitable;

            double[] arrIndices = indiceCorrecao.getIndices();
            double valorIss = indiceCorrecao.getValorCorrigido();

            double valorIssAcrescido = valorIss;

            if (arrIndices != null) {
                // aplica cada índice percentual, de forma cumulativa, sobre o valor já corrigido
                for (int i = 0; i < arrIndices.length; i++) {
                    // new BigDecimal(double) takes the exact binary value of the quotient, and
                    // each step goes back to double.
                    BigDecimal indice = new BigDecimal(arrIndices[i] / 100);
                    valorIssAcrescido += (new BigDecimal(valorIssAcrescido)).multiply(indice).doubleValue();
                }
            }

            indiceCorrecao.setValorCorrigido(valorIssAcrescido);

            indiceCorrecao.setValorCorrecao(valorIssAcrescido - valorIss);

            // mesma regra cumulativa em BigDecimal, sem arredondar: indice / 100 e exato
            BigDecimal valorIssBD = indiceCorrecao.getValorCorrigidoBD();
            // A null BigDecimal value skips this path and leaves the BigDecimal correction null.
            if (valorIssBD != null) {
                BigDecimal[] arrIndicesBD = indiceCorrecao.getIndicesBD();
                BigDecimal valorIssAcrescidoBD = valorIssBD;
                if (arrIndicesBD != null) {
                    for (int i = 0; i < arrIndicesBD.length; i++) {
                        valorIssAcrescidoBD = valorIssAcrescidoBD.add(valorIssAcrescidoBD.multiply(arrIndicesBD[i].movePointLeft(2)));
                    }
                }
                indiceCorrecao.setValorCorrigidoBD(valorIssAcrescidoBD);
                indiceCorrecao.setValorCorrecaoBD(valorIssAcrescidoBD.subtract(valorIssBD));
            }

        }

        return visitable;
    }

}
