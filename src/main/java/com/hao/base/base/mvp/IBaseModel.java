package com.hao.base.base.mvp;

/**
 * Marker of the model side of an MVP contract (the part that talks to the network or database).
 */
public interface IBaseModel {
}
