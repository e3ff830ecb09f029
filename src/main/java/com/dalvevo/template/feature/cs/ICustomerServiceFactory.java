package com.dalvevo.template.feature.cs;

/**
 * Gives the customer service of one region.
 */
public interface ICustomerServiceFactory {

    ICustomerService getCustomerService();
}
