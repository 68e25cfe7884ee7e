/*
 * Hibernate implementation of BaseRep, built on Spring's HibernateDaoSupport. Saves, updates,
 * deletes, merges and id lookups go through the HibernateTemplate. Criteria, example, proxy and
 * native SQL queries use the current Session from getSession(). Where no sort property is given,
 * lists are returned in whatever order the database yields.
 */
package br.gov.obrerel.base.persistencia.dao;

import br.gov.obrerel.base.persistencia.repositorio.BaseRep;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * implementacao de repositorios dado pela tecnologia hibernate
 */                                       
public class BaseHibernateDao extends HibernateDaoSupport implements BaseRep {
	private static final Log logger = LogFactory
			.getLog(BaseHibernateDao.class);

	public void delete(final Object entity) {
		getHibernateTemplate().delete(entity);
	}

	@SuppressWarnings("unchecked")
	public List<?> findAll(final Class clazz, final String sortProperty) {

		Criteria criteria = getSession().createCriteria(clazz);
		// Null or empty sortProperty adds no ORDER BY; otherwise the sort is ascending on that one
		// property.
		if (sortProperty != null && !sortProperty.equals("")) {
			criteria.addOrder(Order.asc(sortProperty));
		}
		return criteria.list();
	}

	public Object findById(final Class<?> clazz, final Serializable id) {

		// Returns null when no row has this id.
		return getHibernateTemplate().get(clazz, id);
	}
	public Object findById2(final Class<?> clazz, final Serializable id) {
		Object object = getHibernateTemplate().get(clazz, id);
		Session session = getSession();
		// The session is disconnected after the object is read, as the repository contract
		// describes.
		session.disconnect();

		
		return object;
	}
	public Object refresh(final Object entity) {
		getHibernateTemplate().refresh(entity);

		return entity;
	}

	public Object findByIdSecondCache(final Class<?> clazz, final Serializable id) {

		Session session = this.getSession();

		// load may hand back an uninitialised proxy without querying. A missing row only shows up
		// when the proxy is first used.
		Object objeto = session.load(clazz, id);

		return objeto;
	}

	@SuppressWarnings("unchecked")
	public List<?> findByExample(final Object object,
			final String[] includedProperties,
			final String[] excludedProperties, final String sortProperty) {

		Criteria criteria = this.getSession()
				.createCriteria(object.getClass());

		// The example matches on the non-null properties of the given object.
		Example example = Example.create(object);

		if (excludedProperties != null) {
			for (String excludeProperty : excludedProperties) {
				example.excludeProperty(excludeProperty);
			}

		}

		// Null and zero properties of the example are left out. With ignoreCase and
		// MatchMode.ANYWHERE, string properties match as case-insensitive substrings anywhere in
		// the value.
		example.excludeZeroes().ignoreCase().enableLike(
				MatchMode.ANYWHERE);
		criteria.add(example);

		if (includedProperties != null) {
			// Each included property is one more column of the projection.
			ProjectionList projecoes = Projections.projectionList();
			for (String includeProperty : includedProperties) {
				criteria.setProjection(projecoes.add(Projections.property(includeProperty)));
			}
		}
		if (sortProperty != null && !sortProperty.equals("")) {
			criteria.addOrder(Order.asc(sortProperty));
		}

		return criteria.list();
	}

	public Object save(final Object entity) {

		// save gives the entity its generated id. The same instance is returned.
		getHibernateTemplate().save(entity);

		return entity;

	}

	public Object update(final Object entity) {

		getHibernateTemplate().update(entity);

		return entity;

	}

	public void flush(final Object entity) {
		// Flushes every pending change of the current session.
		getHibernateTemplate().flush();

	}

	public void saveOrUpdate(final Object entity) {

		getHibernateTemplate().saveOrUpdate(entity);

	}

	@SuppressWarnings("unchecked")
	public List<?> find(final String queryString) {

		// HQL runs as given, with no parameters bound.
		return getHibernateTemplate().find(queryString);
	}

	@SuppressWarnings("unchecked")
	public List<?> findSQLQuery(final String sql) {

		// Native SQL; rows come back as raw column values, not entities.
		Query sq = this.getSession().createSQLQuery(sql);

		return sq.list();
	}

	public Object merge(final Object object) {

		// Returns the persistent copy; the argument itself stays detached.
		return getHibernateTemplate().merge(object);
	}
}
