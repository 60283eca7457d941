package com.drabenex.xmediator.mediation.adview;

public final class R {
  private R() {}
}
