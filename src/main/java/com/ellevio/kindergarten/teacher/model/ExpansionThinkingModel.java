package com.ellevio.kindergarten.teacher.model;

/**
 * The remark view of one child's work, the same shape as TaskDetailModel, the answer of the sibling
 * endpoint.
 */
public class ExpansionThinkingModel extends TaskDetailModel {
}
