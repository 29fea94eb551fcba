package com.brirevan.entity;

/**
 * A feedback row of /v1/common/feedbacklist.do. No caller reads its fields.
 */
public class Tb_Feedback {
}
