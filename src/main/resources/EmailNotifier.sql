-- Tables of the e-mail notifier, in Oracle's dialect (H2 runs it in MODE=Oracle).

CREATE TABLE SYSTEM_SETTINGS (
    SECTION_NAME  VARCHAR2(100) NOT NULL,
    SETTING_NAME  VARCHAR2(100) NOT NULL,
    SETTING_VALUE VARCHAR2(4000),
    CONSTRAINT SYSTEM_SETTINGS_PK PRIMARY KEY (SECTION_NAME, SETTING_NAME)
);

-- One row per pending notification, deleted once it is sent.
-- RECEIVER holds the addresses separated by commas; IMPORTANCE is 'T' or 'F'.
CREATE TABLE EMAIL_NOTIFICATION (
    ID                 NUMBER(19) NOT NULL PRIMARY KEY,
    SUBJECT            VARCHAR2(1000),
    RECEIVER           VARCHAR2(4000),
    MESSAGE            CLOB,
    MESSAGETIME        DATE DEFAULT SYSDATE NOT NULL,
    IMPORTANCE         CHAR(1) DEFAULT 'F',
    ATTACHMENTLOCATION VARCHAR2(1000)
);

INSERT INTO SYSTEM_SETTINGS (SECTION_NAME, SETTING_NAME, SETTING_VALUE) VALUES ('E-mail Notification', 'Mail_Host', 'localhost');
INSERT INTO SYSTEM_SETTINGS (SECTION_NAME, SETTING_NAME, SETTING_VALUE) VALUES ('E-mail Notification', 'Sender_E_mail_address', 'notifier@mail.example');
INSERT INTO SYSTEM_SETTINGS (SECTION_NAME, SETTING_NAME, SETTING_VALUE) VALUES ('E-mail Notification', 'Check_Interval', '10');
