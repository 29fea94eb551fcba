package com.brirevan.entity;

/**
 * A user row of /v1/user/get_family.do and /v1/user/get_info.do. No caller reads its fields.
 */
public class Tb_User {
}
