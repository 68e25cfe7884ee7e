-- Estrutura lida por AutorizacaoDinamicaUtil (PostgreSQL): papeis e usuarios do controle de acesso,
-- empresas e a funcao "retornaEvento", que devolve os eventos (papeis) de um usuario para um
-- CNPJ/CPF de empresa ou para um codigo.

CREATE SCHEMA IF NOT EXISTS autorizacao;
CREATE SCHEMA IF NOT EXISTS getm;

CREATE TABLE IF NOT EXISTS autorizacao.papeis (
	authority     varchar(50) PRIMARY KEY,
	ind_ppel_unic boolean NOT NULL DEFAULT false
);

CREATE TABLE IF NOT EXISTS autorizacao.authorities (
	username  varchar(60) NOT NULL,
	authority varchar(50) NOT NULL REFERENCES autorizacao.papeis (authority),
	PRIMARY KEY (username, authority)
);

CREATE TABLE IF NOT EXISTS getm.empresas (
	idn_empr      bigint PRIMARY KEY,
	cod_cnpj_cpf  bigint NOT NULL,
	ind_auth_nfse boolean NOT NULL DEFAULT false
);

-- eventos de cada usuario por CNPJ/CPF da empresa ou por codigo
CREATE TABLE IF NOT EXISTS autorizacao.eventos_usuario (
	cod_cnpj_cpf bigint NOT NULL,
	username     varchar(60) NOT NULL,
	nom_evnt     varchar(150) NOT NULL,
	PRIMARY KEY (cod_cnpj_cpf, username, nom_evnt)
);

CREATE OR REPLACE FUNCTION "retornaEvento"(bigint, varchar) RETURNS SETOF record AS $$
	SELECT nom_evnt FROM autorizacao.eventos_usuario WHERE cod_cnpj_cpf = $1 AND username = $2 ORDER BY nom_evnt;
$$ LANGUAGE sql STABLE;
