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

-- collaborations: the document as deployed (it names its template and the connectors bound to its ports)
create table CxReposCollaborations (name varchar(80) not null, version varchar(30) not null,
	xmlDoc blob(10M) not null);
create unique index CxReposCollaborationsIdx on CxReposCollaborations (name);

-- collaboration templates: the template text as deployed (its source and messages are files)
create table CxReposCollabTemplates (name varchar(80) not null, version varchar(30) not null,
	structureVersion varchar(30) not null, xmlDoc blob(10M) not null);
create unique index CxReposCollabTemplatesIdx on CxReposCollabTemplates (name);

-- benchmark definitions: the document as deployed
create table CxReposBenchmarks (name varchar(80) not null, version varchar(30) not null,
	xmlDoc blob(10M) not null);
create unique index CxReposBenchmarksIdx on CxReposBenchmarks (name);

-- the schedule: one row per entry, in document order, each a one-entry Schedule document
create table CxReposSchedules (seq int not null, xmlDoc blob(1M) not null);
create unique index CxReposSchedulesIdx on CxReposSchedules (seq);

-- database connection definitions: the document as deployed
create table CxReposDBConnections (name varchar(80) not null, xmlDoc blob(1M) not null);
create unique index CxReposDBConnectionsIdx on CxReposDBConnections (name);

-- schema versions of the tables that entities create themselves (ReposVersion), e.g. CxReposNativeMaps
create table CxReposVersions (tableName varchar(80) not null, version varchar(30) not null);
create unique index CxReposVersionsIdx on CxReposVersions (tableName);

-- documents stored by type and name (ReposBlob), e.g. a native map's XML (type Map); the flags are the owner's
create table CxReposBlobs (type varchar(30) not null, name varchar(80) not null, clientFlags int not null,
	content blob(10M) not null);
create unique index CxReposBlobsIdx on CxReposBlobs (type, name);

-- the DLM of a native map (ReposDLM), its methods, and their business object parameters (isOutput 0 or 1) in order
create table CxReposDLMs (name varchar(80) not null, version varchar(30) not null, ownerType int not null,
	isCompiled int not null, isFrozen int not null, classPath varchar(255) not null, traceLevel int not null);
create unique index CxReposDLMsIdx on CxReposDLMs (name, version);

create table CxReposDLMMethods (dlmName varchar(80) not null, dlmVersion varchar(30) not null, name varchar(80) not null);
create unique index CxReposDLMMethodsIdx on CxReposDLMMethods (dlmName, dlmVersion, name);

create table CxReposDLMParms (dlmName varchar(80) not null, dlmVersion varchar(30) not null, methodName varchar(80) not null,
	isOutput int not null, seqNo int not null, objType varchar(80) not null);
create index CxReposDLMParmsIdx on CxReposDLMParms (dlmName, dlmVersion);

-- dependencies of components on others (ReposDependency), e.g. of a native map on its submaps (ReposMapDependency)
create table CxReposDependencies (parentType varchar(30) not null, parentName varchar(80) not null,
	childType varchar(30) not null, childName varchar(80) not null);
create index CxReposDependenciesIdx on CxReposDependencies (parentType, parentName);
