insert into users (record_state, modified_by, uid, name, email, password, enabled) values (1, 'import', 'admin', 'Administrator', 'admin@localhost', 'd41e98d1eafa6d6011d3a70f1a5b92f0', true)
