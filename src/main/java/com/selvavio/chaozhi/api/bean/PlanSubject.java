package com.selvavio.chaozhi.api.bean;

/**
 * A row of TeachPlanResponse; the app reads none of its fields.
 */
public class PlanSubject {
}
