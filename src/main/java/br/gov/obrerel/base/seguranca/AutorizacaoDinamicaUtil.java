package br.gov.obrerel.base.seguranca;

import br.gov.obrerel.base.util.JSFUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.acegisecurity.Authentication;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.GrantedAuthorityImpl;
import org.acegisecurity.context.SecurityContextHolder;
import org.acegisecurity.providers.cas.CasAuthenticationToken;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Rebuilds the CAS authentication in the security context with roles added or removed from the
 * database. Each public method throws AutenticacaoInvalidaException when the current
 * authentication is not a CasAuthenticationToken.
 */
public class AutorizacaoDinamicaUtil implements InitializingBean {

private JdbcTemplate jdbcTemplate = null;

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }
    
    /**
     * Appends the roles returned for codigo to the current ones and records in the session whether
     * the user holds a role with ind_ppel_unic set.
     */
    public void estabelecerAutorizacoesFunc(BigInteger codigo) {
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();

        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = null;
        
        List papeis = jdbcTemplate.queryForList("select distinct p.ind_ppel_unic "
                + "from autorizacao.papeis p "
                + "inner join autorizacao.authorities au on(au.authority = p.authority) "
                + "where au.username = ? "
                + "and p.ind_ppel_unic = true;", new Object[]{username});

       

        autoridades = new ArrayList<GrantedAuthority>();
        List<GrantedAuthority> novaListaAutoridades = new ArrayList<GrantedAuthority>();
         // isFunc is written on every call, true when at least one role of the user has
         // ind_ppel_unic true.
         if(papeis != null && !papeis.isEmpty() ) {
            JSFUtil.getSession().setAttribute("isFunc", Boolean.TRUE);
        }else{
            JSFUtil.getSession().setAttribute("isFunc", Boolean.FALSE);
        }
        // Adiciona as autoridades atualmente atribuídas
        GrantedAuthority[] autoridadesAtuais = autenticacao.getAuthorities();
        // The current roles are copied without removing earlier ones, so repeated calls add
        // duplicates.
        for (GrantedAuthority autoridadeAtual : autoridadesAtuais) {
            autoridades.add(autoridadeAtual);
        }

        // adiciona as permissoes do codigo informado
        List<String> papéis = getPermissoesCa(username,codigo.longValue() );
        for (String role : papéis) {
            autoridades.add(new GrantedAuthorityImpl(role));
        }
        
       

        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;
        // The array has exactly the list size, so toArray fills it and returns it.
        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        // Authorities cannot be changed on an existing token, so a new one is built. It carries
        // the same principal, credentials, details and proxy data, with the key read from the
        // "cas" bundle.
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);
    }
    /**
     * Adds ROLE_EMPRESA_PRESTADORA with no check for an existing copy, so each call adds one more.
     */
    public void addRoleEmpresaPrestadora(){
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();

        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = null;
        
      
        
       
        autoridades = new ArrayList<GrantedAuthority>();

        // Adiciona as autoridades atualmente atribuídas
        GrantedAuthority[] autoridadesAtuais = autenticacao.getAuthorities();
        for (GrantedAuthority autoridadeAtual : autoridadesAtuais) {
            autoridades.add(autoridadeAtual);
        }
        
        //seta a permissao de empresa prestadora
        GrantedAuthority empresaprestadora = new GrantedAuthorityImpl("ROLE_EMPRESA_PRESTADORA");
        autoridades.add(empresaprestadora);
        
        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;
        // Cria o autentication token
        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);
    }
    
    
    public void removeRoleEmpresaPrestadora(){
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();

        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = null;
        
      
        autoridades = new ArrayList<GrantedAuthority>();

        // Adiciona as autoridades atualmente atribuídas
        GrantedAuthority[] autoridadesAtuais = autenticacao.getAuthorities();
        for (GrantedAuthority autoridadeAtual : autoridadesAtuais) {
            autoridades.add(autoridadeAtual);
        }
        
        //remove a permissao de empresa prestadora
        GrantedAuthority empresaprestadora = new GrantedAuthorityImpl("ROLE_EMPRESA_PRESTADORA");
        // Every copy goes, also when the role was added more than once.
        autoridades.removeAll(Collections.singleton(empresaprestadora));
        
        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;
        // Cria o autentication token
        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);
    }

    /**
     * Swaps the roles of the session company for those of idEmpresa; a false incluirTodas
     * withholds the listed roles. Returns whether the company changed.
     */
    public boolean estabelecerAutorizacoes(Long idEmpresa, Boolean incluirTodas) {
        // Obtem a identidade da empresa atualmente logada no contexto de seguranca
        Long idEmpresaLogada = null;
        boolean empresaAlterada = false;
        // empresaAlterada is true only when a non-null id differs from the session one. A null id
        // still rebuilds the token but returns false.
        if (idEmpresa != null) {
            idEmpresaLogada = (Long) JSFUtil.getSession().getAttribute("idEmpresa");
            // A mesma empresa já está selecionada: nada a alterar
            if (!idEmpresa.equals(idEmpresaLogada)) {
                empresaAlterada = true;
            } else {
                // Same company as the session: returns false before touching the authentication.
                return empresaAlterada;
            }
        }
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();

        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades empresariais relativas ao logado anterior
        List<String> autoridadesEmpresariaisAnteriores = null;
        // The previous company's roles come only from the session "idEmpresa", which this method
        // reads but never writes. If it is absent, nothing is removed.
        if (idEmpresaLogada != null) {
            autoridadesEmpresariaisAnteriores = getPermissoes(idEmpresaLogada, username);
        } else {
            autoridadesEmpresariaisAnteriores = new ArrayList<String>();
        }

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = new ArrayList<GrantedAuthority>();

        // Remove as autoridades empresariais anteriores, deixando as demais inalteradas
        for (GrantedAuthority autoridade : autenticacao.getAuthorities()) {
            // Matching is by authority name, so a role with the same name granted by another
            // source is dropped along with the previous company's roles.
            if (!autoridadesEmpresariaisAnteriores.contains(autoridade.getAuthority())) {
                autoridades.add(autoridade);
            }
        }

        // Obtem as autoridades empresariais atuais
        List<String> autoridadesEmpresariaisAtuais = getPermissoes(idEmpresa, username);
        for (String autoridadeEmpresarialAtual : autoridadesEmpresariaisAtuais) {
            // A null or true incluirTodas keeps every role; only an explicit false drops the eight
            // roles below.
            if (incluirTodas == null || incluirTodas == true) {
                autoridades.add(new GrantedAuthorityImpl(autoridadeEmpresarialAtual));
            } else {
                //não inclui os eventos abaixo
                if (!autoridadeEmpresarialAtual.equals("ROLE_ATUALIZACAO_EMAIL")
                        && !autoridadeEmpresarialAtual.equals("ROLE_ATUALIZACAO_LOGOTIPO")
                        && !autoridadeEmpresarialAtual.equals("ROLE_ATUALIZACAO_TELEFONE")
                        && !autoridadeEmpresarialAtual.equals("ROLE_GERACAO_NFSE")
                        && !autoridadeEmpresarialAtual.equals("ROLE_ENVIA_LOTE")
                        && !autoridadeEmpresarialAtual.equals("ROLE_CANCELAMENTO")
                        && !autoridadeEmpresarialAtual.equals("ROLE_CONSULTA_SITUACAO_LOTE")
                        && !autoridadeEmpresarialAtual.equals("ROLE_CONSULTA_LOTE")) {
                    autoridades.add(new GrantedAuthorityImpl(autoridadeEmpresarialAtual));
                }
            }
        }

        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;
        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);

        return empresaAlterada;
    }
    /**
     * Appends the roles for codigo to the current ones and stores in the session the list of all
     * roles except ROLE_COMUM.
     */
    public void estabelecerAutorizacoesCa(BigInteger codigo) {
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();



        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = new ArrayList<GrantedAuthority>();

        // Adiciona as autoridades atualmente atribuídas
        GrantedAuthority[] autoridadesAtuais = autenticacao.getAuthorities();
        for (GrantedAuthority autoridadeAtual : autoridadesAtuais) {
            autoridades.add(autoridadeAtual);
        }

        List<String> autoridadesEmpresariaisAtuais = getPermissoesCa(username,codigo.longValue());

        //monta a lista de perfis do ca
        List papeis = jdbcTemplate.queryForList("select p.authority from autorizacao.papeis p;");
        // Lists every role except ROLE_COMUM as comma-separated text for the "perfis" session
        // attribute.
        StringBuilder stb = new StringBuilder();
        for (Iterator it = papeis.iterator(); it.hasNext();) {
            Map linha = (Map) it.next();
            String perfil = (String) linha.get("authority");
            //nao inclui a role comum dentro do perfis de ca
            if (!perfil.equals("ROLE_COMUM")) {
                stb.append(perfil);
                stb.append(", ");
            }
        }
        //descarta a ultima virgula
        stb.deleteCharAt(stb.lastIndexOf(","));

        JSFUtil.getSession().setAttribute("perfis", stb.toString());



        for (String autoridadeEmpresarialAtual : autoridadesEmpresariaisAtuais) {
            autoridades.add(new GrantedAuthorityImpl(autoridadeEmpresarialAtual));

        }

        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;

        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);
    }

    /**
     * Same as estabelecerAutorizacoes(idEmpresa, null): all roles of the new company are granted.
     */
    public boolean estabelecerAutorizacoes(Long idEmpresa) {
        // Obtem a identidade da empresa atualmente logada no contexto de seguranca
        Long idEmpresaLogada = null;
        boolean empresaAlterada = false;
        if (idEmpresa != null) {
            idEmpresaLogada = (Long) JSFUtil.getSession().getAttribute("idEmpresa");
            // A mesma empresa já está selecionada: nada a alterar
            if (!idEmpresa.equals(idEmpresaLogada)) {
                empresaAlterada = true;
            } else {
                return empresaAlterada;
            }
        }
        // Obtem a autenticação atual
        Authentication autenticacao = SecurityContextHolder.getContext().getAuthentication();

        if (!(autenticacao instanceof CasAuthenticationToken)) {
            // Apenas fluxos CAS são manipulados
            throw new AutenticacaoInvalidaException(autenticacao.getClass().getName());
        }

        // Obtem o nome do usuario
        String username = autenticacao.getName();

        // Obtem a lista de autoridades empresariais relativas ao logado anterior
        List<String> autoridadesEmpresariaisAnteriores = null;
        if (idEmpresaLogada != null) {
            autoridadesEmpresariaisAnteriores = getPermissoes(idEmpresaLogada, username);
        } else {
            autoridadesEmpresariaisAnteriores = new ArrayList<String>();
        }

        // Obtem a lista de autoridades
        List<GrantedAuthority> autoridades = new ArrayList<GrantedAuthority>();

        // Remove as autoridades empresariais anteriores, deixando as demais inalteradas
        for (GrantedAuthority autoridade : autenticacao.getAuthorities()) {
            if (!autoridadesEmpresariaisAnteriores.contains(autoridade.getAuthority())) {
                autoridades.add(autoridade);
            }
        }

        // Obtem as autoridades empresariais atuais
        List<String> autoridadesEmpresariaisAtuais = getPermissoes(idEmpresa, username);
        for (String autoridadeEmpresarialAtual : autoridadesEmpresariaisAtuais) {
            {
                autoridades.add(new GrantedAuthorityImpl(autoridadeEmpresarialAtual));
            }
        }

        // Obtem a chave de acesso do CAS a partir das propriedades pré-configuradas
        String chave = ResourceBundle.getBundle("cas").getString("cas.key");

        // Cria um novo token de autenticação
        CasAuthenticationToken token = null;
        GrantedAuthority authorities[] = new GrantedAuthority[autoridades.size()];
        token = new CasAuthenticationToken(
                chave,
                autenticacao.getPrincipal(),
                autenticacao.getCredentials(),
                autoridades.toArray(authorities),
                ((CasAuthenticationToken) autenticacao).getUserDetails(),
                ((CasAuthenticationToken) autenticacao).getProxyList(),
                ((CasAuthenticationToken) autenticacao).getProxyGrantingTicketIou());

        // Atualiza detalhes do token
        token.setDetails(autenticacao.getDetails());

        // Associa nova autenticacao no contexto de seguranca
        SecurityContextHolder.getContext().setAuthentication(token);

        return empresaAlterada;
    }

    /**
     * A DataAccessException goes on to the caller: a company switch then stops with the token
     * unchanged, as the previous company's roles could not be read to be removed.
     */
    @SuppressWarnings("unchecked")
    public List<String> getPermissoes(Long idEmpresa, String nomeUsuario) {
        List<String> permissoes = new ArrayList<String>();
        Long cnpjCpf = null;
        List saida;
        // Obtem as permissoes para combinacao da empresa e usuario
        try {
            // With a null idEmpresa, cnpjCpf stays null and retornaEvento is called with a null
            // first argument.
            if (idEmpresa != null) {
                // Obtem o CNPJ/CPF da empresa indicada
                cnpjCpf = jdbcTemplate.queryForLong("select cod_cnpj_cpf from getm.empresas where idn_empr = ?;", new Object[]{idEmpresa});
            }

            saida = jdbcTemplate.queryForList("select * from \"retornaEvento\"(?,?) as (nom_evnt varchar(150));", new Object[]{cnpjCpf, nomeUsuario});

            for (Iterator<Map> it = saida.iterator(); it.hasNext();) {
                Map linha = it.next();
                permissoes.add((String) linha.get("nom_evnt"));
            }
        } catch (DataAccessException e) {
            //erro ao procurar permissao - nao vale por uma lista vazia
            throw e;
        }
        return permissoes;
    }

    /**
     * Like getPermissoes, but withholds two roles when the company's ind_auth_nfse is false.
     */
    @SuppressWarnings("unchecked")
    public List<String> getPermissoesFuturo(Long idEmpresa, String nomeUsuario) {
        List<String> permissoes = new ArrayList<String>();
        Long cnpjCpf = null;
        List saida = null;
        Map linhaEmpresa = null;
        boolean ind_auth_nfse = false;

        // Obtem as permissoes para combinacao da empresa e usuario
        try {
            if (idEmpresa != null) {
                // Obtem o CNPJ/CPF da empresa indicada
                cnpjCpf = jdbcTemplate.queryForLong("select cod_cnpj_cpf from getm.empresas where idn_empr = ?;", new Object[]{idEmpresa});
            }
            List empresa = jdbcTemplate.queryForList("select ind_auth_nfse from getm.empresas where idn_empr = ?;", new Object[]{idEmpresa});
            // Precondition: idEmpresa names an existing row with a non-null ind_auth_nfse. An
            // empty result makes get(0) throw IndexOutOfBoundsException, and a null makes the
            // unboxing throw NullPointerException; the catch below covers neither.
            linhaEmpresa = (Map) empresa.get(0);
            ind_auth_nfse = (Boolean) linhaEmpresa.get("ind_auth_nfse");

            saida = jdbcTemplate.queryForList("select * from \"retornaEvento\"(?,?) as (nom_evnt varchar(150));", new Object[]{cnpjCpf, nomeUsuario});

            for (Iterator<Map> it = saida.iterator(); it.hasNext();) {
                Map linha = it.next();
                String role = (String) linha.get("nom_evnt");
                // With ind_auth_nfse false, only ROLE_ENVIA_LOTE and ROLE_GERACAO_NFSE are
                // withheld; every other role passes.
                if (!ind_auth_nfse) {
                    if (!role.equals("ROLE_ENVIA_LOTE") && !role.equals("ROLE_GERACAO_NFSE")) {
                        permissoes.add(role);
                    }
                } else {
                    permissoes.add(role);
                }

            }
        } catch (DataAccessException e) {
            //erro ao procurar permissao - retorna uma lista vazia
        }
        return permissoes;
    }

    @SuppressWarnings("unchecked")
    public List<String> getPermissoesCa(String nomeUsuario, Long codigo) {
        List<String> permissoes = new ArrayList<String>();
        List saida;

        // Obtem as permissoes para combinacao da empresa e usuario
        try {
            // codigo fills the first retornaEvento argument, the one getPermissoes fills with the
            // CNPJ/CPF.
            saida = jdbcTemplate.queryForList("select * from \"retornaEvento\"(?,?) as (nom_evnt varchar(150));", new Object[]{codigo, nomeUsuario});

            for (Iterator<Map> it = saida.iterator(); it.hasNext();) {
                Map linha = it.next();
                permissoes.add((String) linha.get("nom_evnt"));
            }
        } catch (DataAccessException e) {
            //erro ao procurar permissao - retorna uma lista vazia
        }
        return permissoes;
    }

    /**
     * Spring calls this after injection; a missing jdbcTemplate stops the bean from being created.
     */
    public void afterPropertiesSet() throws Exception {
        // Verifica se a propriedade jdbcTemplate foi configurada
        if (this.jdbcTemplate == null) {
            throw new IllegalArgumentException("Propriedade jdbcTemplate inválida.");
        }
    }
}
