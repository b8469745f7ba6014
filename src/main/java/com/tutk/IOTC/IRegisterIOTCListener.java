package com.tutk.IOTC;

/**
 * Marks a listener of the P2P layer.
 */
public interface IRegisterIOTCListener
{
}
