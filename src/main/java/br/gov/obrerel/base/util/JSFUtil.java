package br.gov.obrerel.base.util;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.FactoryFinder;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.model.SelectItem;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Static helpers for Faces messages, response writers, component trees and servlet objects. Nearly
 * every method reads FacesContext.getCurrentInstance(), so they only work on a thread that is
 * handling a Faces request.
 */
public class JSFUtil {

	/**
	 * addMessage matches these severity strings exactly. Any other value gives INFO.
	 */
	public static String ERROR_MSG = "error";	
	public static String WARN_MSG  = "warn";
	public static String INFO_MSG  = "info";
	/**
	 * Appended to a key to find the detail text, e.g. "erro_x" becomes "erro_x_detail".
	 */
	public static String MSG_DETAIL_SUFIX  = "_detail";
	
	
	/**
	 * Looks the key up in the application message bundle using the JVM default locale, not the
	 * view locale. The message is added with a null client id, so it is a global message. severity
	 * must not be null.
	 */
	public static void addMessage(String severity, String key, Object... params) {		
		FacesContext ctx = FacesContext.getCurrentInstance();
		
		ResourceBundle bundle = ResourceBundle.getBundle(ctx.getApplication().getMessageBundle());		
		String message = null;
		String detail = null;
		
		// If the key is missing, message stays null and "gen_message" is used instead. If only the
		// detail key is missing, the message is kept and detail stays null. If "gen_message" is
		// also missing, the exception propagates.
		try {
			message = bundle.getString(key);
			detail = bundle.getString(key + MSG_DETAIL_SUFIX);
		}catch (Exception e) {			
			if( message == null )
				message = bundle.getString("gen_message");
		}
		
		// The two-argument overload passes an empty array, so that text is not run through
		// MessageFormat. When params are given, single quotes in the text must be doubled to
		// appear.
		if( params == null || params.length > 0 ) {
			message = MessageFormat.format(message, params);
		}	
		
		FacesMessage.Severity sev = FacesMessage.SEVERITY_INFO;
		if( severity.equals(ERROR_MSG) )
			sev = FacesMessage.SEVERITY_ERROR;
		else if( severity.equals(WARN_MSG) )
			sev = FacesMessage.SEVERITY_WARN;
		
		ctx.addMessage(null, new FacesMessage(sev, message, detail));		
	}	
	
	public static void addMessage(String severity, String key) {
		addMessage( severity, key, new Object[]{} );
	}
	
	/**
	 * These overloads pass "" as the parameter, so a "{0}" in the text becomes empty.
	 */
	public static FacesMessage loadMessageError( String bundle, String key ) {
		return loadMessage(bundle, key, "", FacesMessage.SEVERITY_ERROR);		
	}
	
	/**
	 * An empty bundle name means only the application message bundle is searched.
	 */
	public static FacesMessage loadMessageError( String key ) {		
		return loadMessage("", key, "", FacesMessage.SEVERITY_ERROR);		
	}
	
	public static FacesMessage loadMessageError( String bundle, String key, Object param ) {		
		return loadMessage(bundle, key, param, FacesMessage.SEVERITY_ERROR);		
	}	
	
	public static FacesMessage loadMessageInfo( String bundle, String key ) {
		
		return loadMessage(bundle, key, "", FacesMessage.SEVERITY_INFO);		
	}
	
	public static FacesMessage loadMessageInfo( String key ) {
		
		return loadMessage("", key, "", FacesMessage.SEVERITY_INFO);		
	}	
	
	public static FacesMessage loadMessageInfo( String bundle, String key, Object param ) {
		return loadMessage(bundle, key, param, FacesMessage.SEVERITY_INFO);
		
	}	
	
	public static FacesMessage loadMessageWarn( String bundle, String key ) {
		return loadMessage(bundle, key, "", FacesMessage.SEVERITY_WARN);
	}	
	
	public static FacesMessage loadMessageWarn( String key ) {
		return loadMessage("", key, "", FacesMessage.SEVERITY_WARN);
	}
	
	public static FacesMessage loadMessageWarn( String bundle, String key, Object param ) {
		
		return loadMessage(bundle, key, param, FacesMessage.SEVERITY_WARN);
	}
	
	
	/**
	 * The application message bundle wins over bundleExtra. A missing summary becomes "???key???",
	 * e.g. "???salvo???". A missing detail stays null. The text is always formatted with the
	 * single param as {0}.
	 */
	private static FacesMessage loadMessage( String bundleExtra, String key, Object param, FacesMessage.Severity severity ) {
		
		Object[] params = new Object[1];
		params[0] = param;
		String summary = null;

		FacesContext facesContext = FacesContext.getCurrentInstance();
		String messageBundle = facesContext.getApplication().getMessageBundle();
		Locale locale = getLocale(facesContext);
		ClassLoader loader = getClassLoader();

		// primeira prioridade por um recurso no bundle fixo 
		summary = getString(messageBundle, bundleExtra, key, locale, loader, params);

		// um string padrão
		if (summary == null)
			summary = "???" + key + "???";

		//  detail
		String detail = getString(messageBundle, bundleExtra, key + MSG_DETAIL_SUFIX, locale, loader, params);
		
		return new FacesMessage(severity, summary, detail);		
	}
	

	/**
	 * The bundle base name is fixed and the view locale is used. A missing key throws
	 * MissingResourceException.
	 */
	public static String loadMessageRps( String key ) {
		ResourceBundle bundle = ResourceBundle.getBundle("Messages_pt_BR", getLocale(FacesContext.getCurrentInstance()));
	    return bundle.getString(key);
	}	
	
	/**
	 * Return a localized message string based on the specified arguments,
	 * if any, or <code>null</code> if no matching message can be found.
	 *
	 * @param bundle1Name Optional primary resource bundle name
	 * @param bundle2Name Optional secondary resource bundle name
	 * @param key Message key to be looked up
	 * @param locale Locale for which to select a message
	 * @param loader <code>ClassLoader</code> for which to select a message
	 * @param args Parametric replacement arguments for MessageFormat, if any
	 */
	private static String getString(String bundle1Name,
			String bundle2Name,
			String key, Locale locale,
			ClassLoader loader,
			Object args[]) {
		// Only a missing key is swallowed. A bundle name that cannot be found makes getBundle
		// throw MissingResourceException to the caller.
		ResourceBundle bundle = null;
		String string = null;

		// Look for property inside the first bundle
		if (bundle1Name != null) {
			bundle = ResourceBundle.getBundle(bundle1Name, locale, loader);
			if (bundle != null) {
				try {
					string = bundle.getString(key);
				} catch (MissingResourceException e) {

				}
			}
		}

		// Look for property inside the second bundle
		if ((string == null) &&
			(bundle2Name != null) && (!bundle2Name.equals(""))) {
			bundle = ResourceBundle.getBundle(bundle2Name, locale, loader);
			if (bundle != null) {
				try {
					string = bundle.getString(key);
				} catch (MissingResourceException e) {
				}
			}
		}

		if (string == null) {
			return null;
		}

		// Perform parameteric replacement if required
		if (args == null) {
			return string;
		}

		// Formatting uses the given locale, e.g. "Total {0}" with {1500} gives "Total 1.500" under
		// pt_BR.
		return new MessageFormat(string, locale).format(args);		
	}
	
	/**
	 * Return the <code>Locale</code> to be used when localizing messages
	 * for the current request.
	 *
	 * @param context Faces context for the current request
	 */
	private static Locale getLocale(FacesContext context) {
		Locale locale = null;

		UIViewRoot root = context.getViewRoot();
		if (root != null) {
			locale = root.getLocale();
		}

		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale;
	}
	
	/**
	 * The context loader is preferred so that bundles packaged with the web application are found.
	 */
	private static ClassLoader getClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassLoader.getSystemClassLoader();
		}
		return loader;
	}	
	
	/**
	 * Returns the current <code>ResponseWriter</code>, or establishes a
	 * transient one for rendering messages if none exists yet.
	 *
	 * @param context The <code>FacesContext</code> for the current request
	 *
	 * @throws java.io.IOException if an input/output error occurs
	 */
	public static ResponseWriter setupResponseWriter(FacesContext context)
			throws IOException {
		// Was a ResponseWriter already created?
		ResponseWriter oldWriter = context.getResponseWriter();
		// An existing writer is reused so output already started is not split across two writers.
		if (oldWriter != null) {
			return oldWriter;
		}
		// Set up a ResponseWriter for rendering this message
		HttpServletRequest request =
				(HttpServletRequest) context.getExternalContext().getRequest();
		HttpServletResponse response =
				(HttpServletResponse) context.getExternalContext().getResponse();
		RenderKitFactory factory = (RenderKitFactory)FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY);
		// This needs a view root, because its render kit id chooses the kit.
		RenderKit kit = factory.getRenderKit(context, context.getViewRoot().getRenderKitId());
		// This calls getWriter() on the response, so calling getOutputStream() afterwards in the
		// same request fails.
		ResponseWriter newWriter = kit.createResponseWriter(response.getWriter(), "text/html", request.getCharacterEncoding());
		context.setResponseWriter(newWriter);
		return newWriter;
	}

	/**
	 * Looks for a {@link UIForm} among the component's descendants first,
	 * then among its ancestors.
	 */
	public static UIForm getForm(FacesContext context, UIComponent component) {
		List<UIForm> list = new ArrayList<UIForm>();
		findSubForms(context, component, list);
		if (list.isEmpty()) {
			UIComponent parent = component.getParent();
			while (parent != null && !(parent instanceof UIForm)) {
				parent = parent.getParent();
			}
			if (parent != null) {
				list.add((UIForm) parent);
			}
		}
		if (list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}

	/**
	 * Recursively iterates over the component children and adds all descendant {@link UIForm}s
	 * to the List passed to it.
	 */
	private static void findSubForms(FacesContext context, UIComponent component, List<UIForm> list) {
		Iterator<UIComponent> iter = component.getChildren().iterator();
		while (iter.hasNext()) {
			UIComponent child = iter.next();
			if (child instanceof UIForm) {
				list.add((UIForm) child);
			}
			findSubForms(context, child, list);
		}
	}
	
	
	/**
	 * Recursively encode a component and its children.
	 *
	 * @param context <code>FacesContext</code> for the current request
	 * @param component Component to be encoded
	 *
	 * @throws IOException if an input/output error occurs
	 */
	public static void encodeRecursive(FacesContext context, UIComponent component) 
					throws IOException {
		// A component that is not rendered skips its whole subtree.
		if (!component.isRendered()) {
			return;
		}
		component.encodeBegin(context);
		// Components that render their own children are not descended into, so those children are
		// not encoded twice.
		if (component.getRendersChildren()) {
			component.encodeChildren(context);
		} else {
			Iterator<UIComponent> children = component.getChildren().iterator();
			while (children.hasNext()) {
				UIComponent child = children.next();
				encodeRecursive(context, child);
			}
		}
		component.encodeEnd(context);
	}	
	
	public static boolean verificaExistenciaComboBox(List<SelectItem> lista, Object item) {
		boolean pertence = false;
		
		for(SelectItem si : lista) {
			// Values are compared with equals. An item whose value is null throws
			// NullPointerException.
			if(si.getValue().equals(item)) {
				pertence = true;
				break;
			}			
		}
		
		return pertence;
	}
	
	public static HttpSession getSession() {
        // The false argument means no session is created. This returns null when none exists.
        return (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    }    


    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
    }


    public static HttpServletResponse getResponse() {
        return (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
    }
}
