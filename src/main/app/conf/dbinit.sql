-- Tables of the Derby databases that the build makes under the application home: <appHome>/database
-- (the browser's: received traps with their varbinds, trap rules, watch items and their results,
-- the expressions and polls of the expression poller) and <appHome>/simdata (the simulator's
-- properties_t). The programs copy them to the user's directory on first start.
CREATE TABLE fm_trap (
    trap_id_c integer NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,
    trap_oid_c varchar(200),
    ip_addr_c varchar(64),
    generic_c varchar(16),
    specific_c integer,
    version_c integer,
    enterprise_c varchar(200),
    timestamp_c bigint,
    receivetime_c bigint,
    trap_type_c integer,
    severity_c integer
);
CREATE INDEX fm_trap_receivetime_i ON fm_trap (receivetime_c);
CREATE TABLE fm_varbind (
    varbind_name_c varchar(200),
    varbind_type_c integer,
    varbind_value_c clob,
    trap_id_c integer NOT NULL REFERENCES fm_trap (trap_id_c) ON DELETE CASCADE
);
CREATE TABLE fm_rule (
    rule_name_c varchar(200) NOT NULL PRIMARY KEY,
    rule_c clob
);
CREATE TABLE pm_watch_item (
    id_c integer NOT NULL PRIMARY KEY,
    item_c clob
);
CREATE TABLE pm_watch_result (
    id_c integer NOT NULL,
    query_time_c bigint NOT NULL,
    row_c clob
);
CREATE TABLE pm_watch_last (
    row_c clob
);
CREATE TABLE pm_watch_property (
    name_c varchar(200) NOT NULL PRIMARY KEY,
    value_c varchar(2000)
);
CREATE TABLE pm_expression (
    expression_name_c varchar(200) NOT NULL PRIMARY KEY,
    expression_c clob,
    description_c varchar(1000),
    unit_c varchar(100)
);
CREATE TABLE pm_expression_vars (
    expression_name_c varchar(200) NOT NULL REFERENCES pm_expression (expression_name_c) ON DELETE CASCADE,
    var_name_c varchar(100) NOT NULL,
    var_oid_c varchar(200) NOT NULL,
    delta_interval_c integer,
    PRIMARY KEY (expression_name_c, var_name_c)
);
CREATE TABLE pm_poll (
    poll_name_c varchar(200) NOT NULL PRIMARY KEY,
    agents_c clob,
    interval_c integer
);
CREATE TABLE pm_poll_vars (
    poll_name_c varchar(200) NOT NULL REFERENCES pm_poll (poll_name_c) ON DELETE CASCADE,
    var_name_c varchar(100) NOT NULL,
    op_c integer,
    var_oid_c varchar(200) NOT NULL,
    PRIMARY KEY (poll_name_c, var_name_c)
);
CREATE TABLE properties_t (
    name_c varchar(200) NOT NULL PRIMARY KEY,
    value_c varchar(2000)
);
