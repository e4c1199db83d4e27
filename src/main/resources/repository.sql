-- The repository schema (DB2). RepositoryEntity.createRepository runs each
-- create table statement whose table is absent, with the index statements
-- that follow it. Statements end with ';'; lines starting with -- are comments.

-- business object definitions: the schema text as deployed
create table CxReposBusObjSpecs (name varchar(80) not null, version varchar(30) not null,
	flowTraceLevel int not null, schemaDoc blob(10M) not null);
create unique index CxReposBusObjSpecsIdx on CxReposBusObjSpecs (name);

-- connector definitions: the document as deployed (its bound maps are properties)
create table CxReposConnectors (name varchar(80) not null, version varchar(30) not null,
	xmlDoc blob(10M) not null);
create unique index CxReposConnectorsIdx on CxReposConnectors (name);

-- relationship definitions and the system defaults; status 0 active, 1 inactive
create table CxReposRelnDefs (name varchar(80) not null, version varchar(30) not null,
	status int not null, xmlDoc blob(10M) not null);
create unique index CxReposRelnDefsIdx on CxReposRelnDefs (name);

-- properties of entities, by owner (repository object type and name), and their attributes in order
create table CxReposProperties (ownerType int not null, ownerName varchar(80) not null, name varchar(80) not null);
create unique index CxReposPropertiesIdx on CxReposProperties (ownerType, ownerName, name);

create table CxReposAttributes (ownerType int not null, ownerName varchar(80) not null, propName varchar(80) not null,
	seq int not null, name varchar(255) not null, type int not null, attrValue varchar(2000));
create index CxReposAttributesIdx on CxReposAttributes (ownerType, ownerName, propName);
