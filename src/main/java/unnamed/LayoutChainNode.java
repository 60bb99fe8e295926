package unnamed;

/** Vínculo entre dos anchors. */
public final class LayoutChainNode
{
  public final Widget widget;          // Widget dueño del anchor
  public final int type; // Tipo de anchor

  // Anchor asociado a este vínculo
  public final Anchor anchor = new Anchor();

  // Configuración del vínculo
  public LayoutChainNode parent;       // ancla destino
  public int offset           = 0;     // margen
  public int goneOffset       = -1;    // margen cuando el destino está GONE
  public int strength         = 1;
  public int connectionType   = 0;

  // Caché interna del solver
  public SolverVariable measureCache;

  // ────────────────────────────────────────────────────────── ctor
  public LayoutChainNode(Widget owner, int anchorType)
  {
    widget = owner;
    type   = anchorType;
    anchor.mode = 0;
    anchor.linkedTarget = null;
    anchor.multiplier = 1;
    anchor.oppositeTarget = null;
    anchor.chain = this;            // referencia inversa
  }

   /* ─────────────────── utilidades ───────────────────── */

  public final void ensureCache()
  {
    // Reuses an existing SolverVariable by resetting it instead of allocating a new one.
    if (measureCache == null) measureCache = new SolverVariable(1);
    else                     measureCache.reset();
  }

  /**
   * Establece (o borra) el vínculo a otro ancla.
   *
   * @param target      ancla destino (puede ser {@code null} para borrar)
   * @param margin      margen de la conexión
   * @param goneMargin  margen cuando el destino está {@code GONE}
   * @param strength    fuerza de la restricción
   * @param connectionType tipo de conexión
   * @param avoidPush   si {@code true}, conecta sin comprobar la compatibilidad de tipos
   * @return {@code true} si la conexión se aplicó
   */
  public final boolean connect(LayoutChainNode target,
                              int      margin,
                              int      goneMargin,
                              int      strength,
                              int      connectionType,
                              boolean  avoidPush)
  {
    // Disconnecting restores offset 0, goneOffset -1 and strength 1, sets connectionType 2, and
    // always succeeds.
    if (target == null)
    {                           // desconectar
      this.parent          = null;
      this.offset         = 0;
      this.goneOffset     = -1;
      this.strength        = 1;
      this.connectionType = 2;
      return true;
    }

    // When avoidPush is true, all type checks below are skipped.
    if (!avoidPush)
    {
      // Categories 1 and 3 accept targets of type 2 or 4. Categories 2 and 4 accept targets of
      // type 3 or 5.
      boolean verticalOnly = (target.type == 3
                          || target.type == 5);
      boolean horizontalOnly = (target.type == 2
                            || target.type == 4);

      boolean allowed;

      if (target.type != this.type)                  // tipos distintos
      {
        switch (StringUtil.categoryOf(this.type))
        {
          case 0:
          case 5:
          case 7:
          case 8:
            allowed = false; break;

          case 1:
          case 3:
            allowed = horizontalOnly;
            // A Guideline target also passes with type 8 here, and with type 9 in the next branch.
            if (target.widget instanceof Guideline)
              if (!(allowed || target.type == 8))
                { allowed = false; break; }
                else allowed = true;
            break;

          case 2:
          case 4:
            allowed = verticalOnly;
            if (target.widget instanceof Guideline)
              if (!(allowed || target.type == 9))
                { allowed = false; break; }
                else allowed = true;
            break;

          case 6:
            // Category 6 accepts any different type except 6, 8 and 9.
            allowed = !(target.type == 6
                    || target.type == 8
                    || target.type == 9);
            break;

          // An unknown category is reported and the connection is refused.
          default:
            ErrorReporter.report(StringUtil.typeName(this.type));
            return false;
        }
        if (!allowed) return false;
      }
      else                                        // mismo tipo
      {
        if (this.type == 6)                       // baseline: exige baseline en ambos
           allowed = (target.widget.baselineOffset > 0 && this.widget.baselineOffset > 0);
        else  allowed = true;

        if (!allowed) return false;
      }
    }

    // ── Asignación efectiva ────────────────────────────────
    this.parent          = target;
    // Negative margins are stored as 0. goneMargin is kept as given, and -1 means unused.
    this.offset         = (margin > 0) ? margin : 0;
    this.goneOffset     = goneMargin;
    this.strength        = strength;
    this.connectionType = connectionType;
    return true;
  }

  /**
   * A GONE owner (visibility 8) has no margin. A GONE target uses goneOffset when it is 0 or more.
   * For example, offset 16 with goneOffset 4 and a GONE target gives 4.
   */
  public final int getOffset()
  {
    if (widget.visibility == 8) return 0;
    if (goneOffset > -1 && parent != null
        && parent.widget.visibility == 8) return goneOffset;
    return offset;
  }
  public final boolean hasParent()
  {
    return parent != null;
  }
      /**
       * Unlike the initial value 1 and disconnect, reset sets strength 2, and it also resets the
       * anchor.
       */
      public final void reset()
    {
        this.parent = null;
        this.offset = 0;
        this.goneOffset = -1;
        this.strength = 2;
        this.connectionType = 0;
        this.anchor.reset();
    }
  /* ─────────────────── debug ───────────────────────── */
   @Override
   public final String toString()
  { return widget.debugName + ":" + StringUtil.typeName(type); }
}
