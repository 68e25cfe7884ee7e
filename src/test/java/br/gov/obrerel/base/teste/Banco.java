/*
 * Builds the chain in the constructor: DataSource, a Hibernate SessionFactory for the given
 * annotated classes, a HibernateTransactionManager, the supplied DAO, and a BaseServiceImpl behind
 * a ProxyFactory with a TransactionInterceptor. Each stage is a public final field, so tests can
 * use any layer directly.
 */
package br.gov.obrerel.base.teste;

import br.gov.obrerel.base.persistencia.dao.BaseHibernateDao;
import br.gov.obrerel.base.service.BaseService;
import br.gov.obrerel.base.service.impl.BaseServiceImpl;

import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;
import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionInterceptor;

/**
 * A pilha que uma aplicacao monta no Spring: DataSource do PostgreSQL (propriedade banco.url, por
 * padrao o banco test em 127.0.0.1:5432), SessionFactory anotada, BaseHibernateDao e o
 * BaseServiceImpl envolvido pelas suas regras @Transactional.
 */
public class Banco {

	/**
	 * The field initializer runs before the constructor body, so the factory below already has a
	 * DataSource.
	 */
	public final DriverManagerDataSource dataSource = dataSource();
	public final SessionFactory sessionFactory;
	public final HibernateTransactionManager transacoes;
	public final BaseHibernateDao dao;
	public final BaseService service;

	public Banco(BaseHibernateDao dao, Class<?>... entidades) throws Exception {
		AnnotationSessionFactoryBean fabrica = new AnnotationSessionFactoryBean();
		fabrica.setDataSource(dataSource);
		fabrica.setAnnotatedClasses(entidades);
		Properties propriedades = new Properties();
		propriedades.setProperty("hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect");
		// "create" drops and recreates the tables of the given entities each time a Banco is
		// built.
		propriedades.setProperty("hibernate.hbm2ddl.auto", "create");
		propriedades.setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
		fabrica.setHibernateProperties(propriedades);
		// afterPropertiesSet must run before getObject, which returns the SessionFactory it built.
		fabrica.afterPropertiesSet();
		sessionFactory = (SessionFactory) fabrica.getObject();
		transacoes = new HibernateTransactionManager(sessionFactory);
		this.dao = dao;
		dao.setSessionFactory(sessionFactory);
		// The DAO is initialized only after it receives the SessionFactory.
		dao.afterPropertiesSet();
		BaseServiceImpl impl = new BaseServiceImpl();
		impl.setBaseRep(dao);
		ProxyFactory proxy = new ProxyFactory(impl);
		// AnnotationTransactionAttributeSource reads @Transactional from BaseServiceImpl, and the
		// proxy exposes the BaseService interface, which is why the cast works.
		proxy.addAdvice(new TransactionInterceptor(transacoes, new AnnotationTransactionAttributeSource()));
		service = (BaseService) proxy.getProxy();
	}

	/** O DataSource do banco dos testes, pelas propriedades banco.url e banco.usuario. */
	public static DriverManagerDataSource dataSource() {
		DriverManagerDataSource dataSource = new DriverManagerDataSource();
		dataSource.setDriverClassName("org.postgresql.Driver");
		// System properties override the defaults; no password is set on the DataSource.
		dataSource.setUrl(System.getProperty("banco.url", "jdbc:postgresql://127.0.0.1:5432/test"));
		dataSource.setUsername(System.getProperty("banco.usuario", "postgres"));
		return dataSource;
	}
}
