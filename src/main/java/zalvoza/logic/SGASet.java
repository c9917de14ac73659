/*
 * Immutable record of an execution node's name, processor count and RAM in megabytes, all set once
 * in the constructor.
 */
package zalvoza.logic;

/**
 * Nó de execução (SGA) e os seus recursos.
 */
public class SGASet {
  private final String name;
  private final int numProcessors;
  private final int ramMemoryInfoMb;

  /**
   * No range check is made, so zero or negative values are kept as passed.
   */
  public SGASet(String name, int numProcessors, int ramMemoryInfoMb) {
    this.name = name;
    this.numProcessors = numProcessors;
    this.ramMemoryInfoMb = ramMemoryInfoMb;
  }

  public String getName() {
    return name;
  }

  public int getNumProcessors() {
    return numProcessors;
  }

  public int getRAMMemoryInfoMb() {
    return ramMemoryInfoMb;
  }
}
