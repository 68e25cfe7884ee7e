/*
 * Checks JSFUtil against the fake JSF context that ContextoJsf builds anew before each test; its
 * mensagens list collects the messages the code adds. The tests cover loading bundle messages with
 * parameters, finding a component's form, rendering a component tree recursively, and checking
 * membership in combo-box items.
 */
package br.gov.obrerel.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.gov.obrerel.base.teste.ContextoJsf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIForm;
import javax.faces.component.UIInput;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.junit.Before;
import org.junit.Test;

public class JSFUtilTest {

	private ContextoJsf jsf;

	@Before
	public void contexto() {
		jsf = new ContextoJsf();
	}

	@Test
	public void addMessageComParametrosEChaveInexistente() {
		// The parameter fills the bundle text, giving "Valor: ...", and each call keeps its own
		// severity.
		JSFUtil.addMessage(JSFUtil.ERROR_MSG, "error.numero.formato.invalido", "Valor");
		JSFUtil.addMessage(JSFUtil.WARN_MSG, "chave.inexistente");
		JSFUtil.addMessage(JSFUtil.INFO_MSG, "info.sucesso.gravacao");
		assertEquals("Valor: número em formato inválido.", jsf.mensagens.get(0).getSummary());
		assertEquals(FacesMessage.SEVERITY_ERROR, jsf.mensagens.get(0).getSeverity());
		// addMessage with an unknown key shows the generic unexpected-error text, whereas the
		// loadMessage methods mark the missing key with question marks.
		assertEquals("Ocorreu um erro inesperado.", jsf.mensagens.get(1).getSummary());
		assertEquals(FacesMessage.SEVERITY_WARN, jsf.mensagens.get(1).getSeverity());
		assertEquals("Registro gravado com sucesso.", jsf.mensagens.get(2).getSummary());
		assertEquals(FacesMessage.SEVERITY_INFO, jsf.mensagens.get(2).getSeverity());
	}

	@Test
	public void loadMessageDoBundleOuMarcaDeChaveInexistente() {
		// With an empty first argument, the summary is the bundle text for the key with the
		// parameter substituted.
		FacesMessage mensagem = JSFUtil.loadMessageError("", "error.numero.formato.invalido", "Alíquota");
		assertEquals("Alíquota: número em formato inválido.", mensagem.getSummary());
		assertEquals(FacesMessage.SEVERITY_ERROR, mensagem.getSeverity());
		assertEquals("Usuário ou senha inválidos.", JSFUtil.loadMessageError("error.autenticacao.falha").getSummary());
		// A missing key yields the key wrapped in three question marks on each side, still with
		// the requested severity.
		assertEquals("???sem.chave???", JSFUtil.loadMessageError("sem.chave").getSummary());
		mensagem = JSFUtil.loadMessageWarn("sem.chave");
		assertEquals("???sem.chave???", mensagem.getSummary());
		assertEquals(FacesMessage.SEVERITY_WARN, mensagem.getSeverity());
		assertEquals(FacesMessage.SEVERITY_INFO, JSFUtil.loadMessageInfo("", "sem.chave", "x").getSeverity());
		// loadMessageRps returns the bare text instead of a FacesMessage.
		assertEquals("Registro excluído com sucesso.", JSFUtil.loadMessageRps("info.sucesso.exclusao"));
	}

	@Test
	public void getFormAchaSubformularioOuFormularioPai() {
		UIPanel painel = new UIPanel();
		UIForm formulario = new UIForm();
		UIInput campo = new UIInput();
		painel.getChildren().add(formulario);
		formulario.getChildren().add(campo);
		// Searching from a parent finds the form below it, and searching from a child finds the
		// form above it; a detached component with no form gives null.
		assertSame(formulario, JSFUtil.getForm(jsf.contexto, painel));
		assertSame(formulario, JSFUtil.getForm(jsf.contexto, campo));
		assertNull(JSFUtil.getForm(jsf.contexto, new UIInput()));
	}

	/** Componente que anota cada etapa da renderizacao. */
	static class Registro extends UIComponentBase {
		private final List<String> log;
		/**
		 * Value returned by getRendersChildren, which decides whether encodeRecursive descends
		 * into the children itself or leaves them to encodeChildren.
		 */
		private final boolean rendersChildren;

		Registro(String id, List<String> log, boolean rendersChildren, Registro... filhos) {
			setId(id);
			this.log = log;
			this.rendersChildren = rendersChildren;
			getChildren().addAll(Arrays.asList(filhos));
		}

		public String getFamily() {
			return "teste";
		}

		public boolean getRendersChildren() {
			return rendersChildren;
		}

		public void encodeBegin(FacesContext context) {
			log.add("<" + getId());
		}

		public void encodeChildren(FacesContext context) {
			log.add("filhos de " + getId());
		}

		public void encodeEnd(FacesContext context) {
			log.add(getId() + ">");
		}
	}

	@Test
	public void encodeRecursivePulaOcultosENaoDesceEmQuemRenderizaOsFilhos() throws Exception {
		List<String> log = new ArrayList<String>();
		// d is not rendered, so neither d nor its child e may appear in the log.
		Registro oculto = new Registro("d", log, false, new Registro("e", log, false));
		oculto.setRendered(false);
		// b renders its own children, so encodeRecursive calls b's encodeChildren and never
		// reaches c.
		Registro raiz = new Registro("a", log, false, new Registro("b", log, true, new Registro("c", log, false)), oculto,
				new Registro("f", log, false));
		JSFUtil.encodeRecursive(jsf.contexto, raiz);
		// The order is depth first: each begin comes before the children, and each end comes after
		// them.
		assertEquals(Arrays.asList("<a", "<b", "filhos de b", "b>", "<f", "f>", "a>"), log);
	}

	@Test
	public void verificaExistenciaComboBoxComparaPorEquals() {
		// The two item values have different types: an Integer 61 and a String 62.
		List<SelectItem> itens = Arrays.asList(new SelectItem(Integer.valueOf(61), "Próprio"), new SelectItem("62", "Retido"));
		assertTrue(JSFUtil.verificaExistenciaComboBox(itens, Integer.valueOf(61)));
		assertTrue(JSFUtil.verificaExistenciaComboBox(itens, "62"));
		// The String 61 does not equal the Integer 61, so the lookup uses equals and not the text
		// form.
		assertFalse(JSFUtil.verificaExistenciaComboBox(itens, "61"));
	}
}
