/*
 * Mapped superclass that gives entities a public id field and four audit columns: who created and
 * who last changed a record, and when. The mapping annotations sit on the getters, so the audit
 * values are read and written through these getter and setter pairs. Creation user and date are
 * non-null columns, so both must be set before an insert. The alteration pair may stay null.
 */
package br.gov.obrerel.base.dominio;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@MappedSuperclass
public class BasePojo implements Serializable {

	private static final long serialVersionUID = 7231016068982074886L;

	public Integer id;

	/*
	 * Usuario que criou o registro
	 */
	private String userCriacao;

	/*
	 * Data de criacao
	 */
	private Calendar dtCriacao;

	/*
	 * Usuario que editou o registro
	 */
	private String userAlteracao;

	/*
	 * Data de edicao
	 */
	private Calendar dtAlteracao;

	/**
	 * Up to 60 characters, and the column cannot be null.
	 */
	@Column(name = "user_criacao", unique = false, nullable = false, insertable = true, updatable = true, length = 60)
	public String getUserCriacao() {
		return userCriacao;
	}

	public void setUserCriacao(String userCriacao) {
		this.userCriacao = userCriacao;
	}

	/**
	 * TIMESTAMP stores both the date and the time of day from the Calendar.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dt_criacao", unique = false, nullable = false, insertable = true, updatable = true, length = 10)
	public Calendar getDtCriacao() {
		return dtCriacao;
	}

	public void setDtCriacao(Calendar dtCriacao) {
		this.dtCriacao = dtCriacao;
	}

	/**
	 * Nullable, unlike the creation user.
	 */
	@Column(name = "user_alteracao", unique = false, nullable = true, insertable = true, updatable = true, length = 60)
	public String getUserAlteracao() {
		return userAlteracao;
	}

	public void setUserAlteracao(String userAlteracao) {
		this.userAlteracao = userAlteracao;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dt_alteracao", unique = false, nullable = true, insertable = true, updatable = true, length = 10)
	public Calendar getDtAlteracao() {
		return dtAlteracao;
	}

	public void setDtAlteracao(Calendar dtAlteracao) {
		this.dtAlteracao = dtAlteracao;
	}

}
