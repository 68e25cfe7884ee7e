/*
 * Test JPA entity built on BasePojo and mapped to table contribuinte_teste. The id field comes
 * from BasePojo, and the database fills it through an identity column on insert.
 */
package br.gov.obrerel.base.teste;

import br.gov.obrerel.base.dominio.BasePojo;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Entidade dos testes, como as aplicacoes escrevem as suas sobre BasePojo. */
@Entity
@Table(name = "contribuinte_teste")
public class ContribuinteTeste extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String nome;

	private String inscricao;

	public ContribuinteTeste() {
	}

	/**
	 * Fills the BasePojo audit data with creator "teste" and the current time, so an entity built
	 * here can be persisted without further setup.
	 */
	public ContribuinteTeste(String nome, String inscricao) {
		this.nome = nome;
		this.inscricao = inscricao;
		setUserCriacao("teste");
		setDtCriacao(Calendar.getInstance());
	}

	/**
	 * The annotations sit on getters, so JPA reads and writes this entity through its properties
	 * and not its fields.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Unique column: persisting two entities with the same inscricao fails.
	 */
	@Column(unique = true)
	public String getInscricao() {
		return inscricao;
	}

	public void setInscricao(String inscricao) {
		this.inscricao = inscricao;
	}
}
