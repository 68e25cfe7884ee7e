/*
 * Caches results of intercepted method calls in an Ehcache Cache, keyed by target class name,
 * method name and each argument's string form. Spring sets the cache, then afterPropertiesSet
 * rejects a missing one; invoke looks up the key, calls the target only on a miss, and stores what
 * it returns.
 */
package br.gov.obrerel.base.util.cache;

import java.io.Serializable;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

public class MethodCacheInterceptor implements MethodInterceptor, InitializingBean {

	private static final Log logger = LogFactory.getLog(MethodCacheInterceptor.class);

	private Cache cache;
	
	public void setCache(Cache cache) {
		this.cache = cache;
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		
		String targetName = invocation.getThis().getClass().getName();
		String methodName = invocation.getMethod().getName();
		Object[] arguments = invocation.getArguments();
		Object result;
		
		logger.debug("procurando pelo resultado do método no cache");
		
		String cacheKey = getCacheKey(targetName, methodName, arguments);
        Element elemento = cache.get(cacheKey);
        if (elemento == null)
            {
            logger.debug("chamando o método interceptado");
            result = invocation.proceed();
            logger.debug("inserindo o resultado no cache");
            // The cast needs a Serializable result; otherwise a ClassCastException follows after
            // the target already ran, and nothing is cached.
            elemento = new Element(cacheKey, (Serializable) result);
            cache.put(elemento);
			}
            	
        return elemento.getValue();	
        }

	private String getCacheKey(String targetName, String methodName, Object[] arguments) {
		
		StringBuffer sb = new StringBuffer();
		sb.append(targetName).append(".").append(methodName);
		
		if ((arguments != null) && (arguments.length != 0)) {
			for (int i = 0; i < arguments.length; i++) {
				// Arguments join by toString, so different argument lists can share a key: ("a.b")
				// and ("a","b") both give "T.m.a.b".
				sb.append(".").append(arguments[i]);
			}
		}
				
		return sb.toString();
	}
	
	public void afterPropertiesSet() throws Exception {
		
		if (cache == null) {
			throw new IllegalArgumentException("Propriedade inválida (Invalid property): cache");
		}
	}
}
