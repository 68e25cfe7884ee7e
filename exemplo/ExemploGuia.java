/*
 * Runs the whole guia flow once with fixed sample data. CalculaImposto derives the due and
 * validity dates and the amounts, DadosCodBarras turns the estimated total and both dates into the
 * barcode strings, DadosGuia gathers every field the report shows, and GuiaIss renders that data
 * through the compiled report into a PDF file. One SimpleDateFormat with dd/MM/yyyy both parses
 * the inputs and formats the printed dates.
 */
import br.gov.obrerel.bhiss.componentes.CalculaImposto;
import br.gov.obrerel.bhiss.componentes.guiaiss.DadosGuia;
import br.gov.obrerel.bhiss.componentes.guiaiss.GuiaIss;
import br.gov.obrerel.bhiss.componentes.guiaiss.TributoGuia;
import br.gov.obrerel.bhiss.componentes.guiaiss.codigobarras.DadosCodBarras;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Exemplo do README: calcula uma guia de ISS, gera o codigo de barras e grava o PDF (anexo.PDF).
 */
public class ExemploGuia {

	public static void main(String[] args) throws Exception {
		SimpleDateFormat data = new SimpleDateFormat("dd/MM/yyyy");

		CalculaImposto imposto = new CalculaImposto();
		// The reference month and holidays are set before the due date is computed, and the
		// payment date is set before the validity date is computed.
		imposto.setMesReferencia(data.parse("01/09/2026"));
		imposto.setFeriados(new Date[] {data.parse("05/10/2026")});
		imposto.calcularDtVcto();
		imposto.setDtPgto(data.parse("10/11/2026"));
		imposto.calcularDtValidade();
		// The two terms match the TributoGuia rows below: 5% of 30.000,00 is 1.500,00 and 2% of
		// 25.000,00 is 500,00.
		imposto.setIss(CalculaImposto.calculaISS(5, 30000) + CalculaImposto.calculaISS(2, 25000));
		String base = imposto.calcularBaseCalculo();
		imposto.setIndicesCorrecao(new double[] {1.5, 2.0});
		// Each result array holds the formatted value at index 1; for the corrected value, index 0
		// holds the percentage printed next to it.
		String[] corrigido = imposto.calcularValorCorrigido();
		String[] juros = imposto.calcularJuros();
		String[] multa = imposto.calcularMulta();
		imposto.setValorTxExpediente(5);
		String total = imposto.calcularTotal();

		DadosCodBarras codBarras = new DadosCodBarras();
		// The barcode takes calcularTotalEstimativa, not the total string shown on the guia.
		codBarras.setValorAPagar(imposto.calcularTotalEstimativa());
		codBarras.setDataVencimento(imposto.getDtVcto());
		codBarras.setDataPagamento(imposto.getDtPgto());
		codBarras.setTipoImposto(DadosCodBarras.TIPO_ISS_PROPRIO);
		codBarras.setInscMunicipal("0123456/789");
		codBarras.setNumeroGuia(123L);

		DadosGuia dados = new DadosGuia();
		dados.setTipoGuia("ISSQN Próprio");
		dados.setCodTipoGuia(DadosCodBarras.TIPO_ISS_PROPRIO);
		dados.setInscMunicipal("0123456/789");
		dados.setCpfCnpj("11.222.333/0001-81");
		dados.setNomeRazaoSocial("Padaria Exemplo Ltda");
		dados.setReferencia("09/2026");
		dados.setNumGuia("123");
		dados.setDataValidade(data.format(imposto.getDtValidade()));
		dados.setValorIss(base);
		dados.setValorCorrecao(imposto.calcularValorCorrecao());
		dados.setJuros(juros[1]);
		dados.setMulta(multa[1]);
		dados.setTaxaExpediente(imposto.getValorTxExpediente());
		dados.setValorDocumento(total);
		dados.setCodigo(codBarras.gerarCodigoCompleto());
		dados.setTextoCodigo(codBarras.gerarCodigoNumerico());
		dados.setListTributos(Arrays.asList(new TributoGuia("30.000,00", "5%", "1.500,00"),
				new TributoGuia("25.000,00", "2%", "500,00")));

		GuiaIss guia = new GuiaIss();
		guia.setDadosGuia(dados);
		guia.setPathJasper("br/gov/obrerel/bhiss/componentes/guiaiss/guiaIss.jasper");
		File pdf = guia.gerarGuiaPDF();

		System.out.println("Vencimento " + data.format(imposto.getDtVcto()) + ", validade " + dados.getDataValidade());
		System.out.println("Valor corrigido " + corrigido[1] + " (" + corrigido[0] + "%), juros " + juros[1] + ", multa " + multa[1] + ", total " + total);
		System.out.println("Código " + dados.getCodigo());
		System.out.println("PDF em " + pdf.getAbsolutePath());
	}
}
