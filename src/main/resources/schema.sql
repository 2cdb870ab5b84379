-- Creates the school database, its user and the three tables, with sample rows.
-- Group ids start at 0 and follow list order, as in a fresh install.
DROP DATABASE IF EXISTS school;
CREATE DATABASE school CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'school'@'localhost' IDENTIFIED BY 'school';
GRANT ALL PRIVILEGES ON school.* TO 'school'@'localhost';
USE school;
SET SESSION sql_mode = 'STRICT_ALL_TABLES,NO_AUTO_VALUE_ON_ZERO';

CREATE TABLE fi_groupe (
  id INT AUTO_INCREMENT PRIMARY KEY,
  nom VARCHAR(100) NOT NULL,
  min INT NOT NULL,
  max INT NOT NULL
) ENGINE=InnoDB;

CREATE TABLE fi_eleves (
  id INT AUTO_INCREMENT PRIMARY KEY,
  nom VARCHAR(100) NOT NULL,
  prenom VARCHAR(100) NOT NULL,
  groupe INT NOT NULL DEFAULT -1
) ENGINE=InnoDB;

CREATE TABLE fi_demandes (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_eleve INT NOT NULL,
  id_groupe INT NOT NULL,
  message TEXT NOT NULL,
  type INT NOT NULL,
  statut VARCHAR(50) NOT NULL DEFAULT 'En attente'
) ENGINE=InnoDB;

INSERT INTO fi_groupe (id, nom, min, max) VALUES
  (0, 'Groupe A', 2, 10), (1, 'Groupe B', 2, 10), (2, 'Groupe C', 1, 8);

INSERT INTO fi_eleves (id, nom, prenom, groupe) VALUES
  (110, 'Dupont', 'Jean', 0), (111, 'Durand', 'Marie', 0), (112, 'Bernard', 'Louis', 1),
  (113, 'Petit', 'Claire', 1), (114, 'Moreau', 'Hugo', 2), (115, 'Martin', 'Alice', -1),
  (116, 'Lefebvre', 'Emma', -1), (117, 'Dubois', 'Lucas', 0);

INSERT INTO fi_demandes (id, id_eleve, id_groupe, message, type, statut) VALUES
  (0, 115, 1, 'Je voudrais rejoindre le groupe B.', 1, 'En attente'),
  (1, 116, 0, 'Mes amis sont dans le groupe A.', 2, 'Refusee');
