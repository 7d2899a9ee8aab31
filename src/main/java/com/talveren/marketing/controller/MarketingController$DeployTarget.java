package com.talveren.marketing.controller;

/**
 * The marketing server a build reports to.
 */
public enum MarketingController$DeployTarget {
    development,
    production
}
