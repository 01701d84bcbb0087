package com.ellevio.kindergarten.teacher.model;

/**
 * The textbook and homework lists of one textbook, for picking an exercise: the same shape as
 * BookExpansionModel.
 */
public class SelectBookExpansionModel extends BookExpansionModel {
}
